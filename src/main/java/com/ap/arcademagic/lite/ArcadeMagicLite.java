/*
 * Answers game calls locally by reading key=value text files from the applet's code base.
 * serverresponses.txt gives call results, delays and host data, gamesettings.txt under the game
 * path gives settings, and pointstoprizebucks.txt gives prize conversion. aml_Call queues requests
 * and starts a ServerCallThread. That thread answers them in order and reports each result to the
 * registered AML_Listeners, and the package-level static accessors let it update inGame,
 * prizeReady and pointsWon. Files are reread on each query and the static holders cleared
 * afterwards, so edits show up on the next call. A listener must be registered before any file is
 * read.
 */
package com.ap.arcademagic.lite;

import java.applet.Applet;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Local stand-in for the AML server: calls are answered from text files on the
 * applet's code base.
 *
 * @see AML_Listener
 */
public class ArcadeMagicLite {

	public static final int PLAYAD = 5;

	/**
	 * Set only when the first getInstance(boolean) call creates the instance.
	 */
	private static boolean sneakPeek;
	private boolean inGame;
	private int pointsWon;
	private boolean prizeReady;
	private boolean instaPrizeAvailable;
	private boolean warnedBeforeBegin;
	private static ArcadeMagicLite instance = null;
	private static String hostName = null;
	private static String protocolName = null;
	private static Vector listeners;
	private Vector callQueue;
	private Vector pointKeys;
	private ServerCallThread serverThread = null;
	/**
	 * The prefix between the code base and gamesettings.txt, set by loadGameSettings.
	 */
	private static String gamePath = "";
	/**
	 * Holds serverresponses.txt only between a load and clearResponses, and is null otherwise.
	 */
	private static Properties responses;
	private static Properties gameSettings;
	/**
	 * Set by the call thread from getInstaPrizeResponse on BEGINGAME and AWARDPRIZE.
	 */
	private static String instaPrizeResponse;
	private boolean started;

	public static final int MODECHANGE = 7;

	public static final int BEGINGAME = 2;

	public static final int ENDGAME = 4;

	public static final int AWARDPRIZE = 3;

	public static final int SOUNDENABLE = 6;

	public static final int CREDITSCHANGE = 8;

	public ArcadeMagicLite() {
		started = false;
		pointsWon = 0;
		inGame = false;
		prizeReady = false;
		instaPrizeAvailable = false;
		warnedBeforeBegin = false;
		listeners = new Vector();
		callQueue = new Vector();
	}

	public static final int SETVERSION = 1;

	/**
	 * The call thread sets serverThread back to null when the queue drains, so a later call starts
	 * a new thread.
	 */
	private synchronized void startCallThread() {
		if(serverThread == null){
			serverThread = new ServerCallThread(this, "AML CallToServer");
			serverThread.start();
		}
	}

	public static void setProtocol(String aProtocol) {
		protocolName = aProtocol;
	}

	public static void setHost(String aHost) {
		hostName = aHost;
	}

	public void removeArcadeMagicLiteListener(AML_Listener listener) {
		if (listeners != null) listeners.removeElement(listener);
	}

	private static void loadServerResponses(){
		responses = loadProperties("serverresponses.txt");
		if(responses == null){
			System.out.println("Error reading serverresponses.txt : Make sure files exists");
		}
	}

	/**
	 * Returns null on any failure, including a missing file. Each line is split at its first '='
	 * and both sides are trimmed, so "BeginGameDelay = 500" gives key BeginGameDelay and value
	 * 500. Lines without '=' are skipped, and a repeated key keeps its last value.
	 */
	private static Properties loadProperties(String fileName){

		Properties temp = new Properties();
		String line = null;
		URL url = null;

		try{

			//Find the applet to load a local file requires use to access the gamecode space. The following
			//bit of code is a loop way of doing this (in realitly we are looking for the AML_Loader class).
			Component currentComponent = (Component)listeners.elementAt(0);

			while(currentComponent != null){
				if(currentComponent instanceof Applet){
					break;
				}
				else{
					currentComponent = currentComponent.getParent();
				}
			}

			// fileName is appended to the code base string exactly as given.
			url = new URL(((Applet)currentComponent).getCodeBase().toString() + fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));

			//Read all the data from the file
			while((line = reader.readLine()) != null){
				int equalsIndex = line.indexOf('=');
				if(equalsIndex != -1){
					temp.put(line.substring(0,equalsIndex).trim(),line.substring(equalsIndex + 1).trim());
				}
			}
			reader.close();
			url = null;
		}
		catch(Exception e){
			System.out.println("Failed to load properties from [" + fileName + "]");
			return null;
		}
		return temp;
	}

	private static void loadGameSettingsFile(){

		gameSettings = loadProperties(gamePath + "gamesettings.txt");
		if(gameSettings == null){
			System.out.println("Error reading gamesettings.txt : Make sure files exists");
		}
	}

	/**
	 * Only records the path. The applet argument is not used, and the file is read later by
	 * getGameSetting.
	 */
	public void loadGameSettings(Applet applet, String propertiesPath) {
		gamePath = propertiesPath;
	}

	public boolean isSneakPeek() {
		return sneakPeek;
	}

	/**
	 * inGame is true from the end of the BEGINGAME delay until the call thread handles ENDGAME.
	 * The value itself is rolled while BEGINGAME is handled.
	 */
	public boolean isInstaPrizeAvailable() throws IllegalAccessError{
		if(!inGame){
			throw new IllegalAccessError("ArcadeMagicLite.isInstaPrizeAvailable() MUST be called after BEGINGAME and before ENDGAME");
		}

		return instaPrizeAvailable;
	}

	/**
	 * Rereads serverresponses.txt on every call and returns null if the key is absent.
	 */
	public String getSiteCurrency(){

		String currencySymbol = null;

		loadServerResponses();
		currencySymbol = responses.getProperty("getSiteCurrencyResponse");
		clearResponses();

		return currencySymbol;
	}

	/**
	 * Read from the file once, then cached. setProtocol overrides the cached value.
	 */
	public static String getProtocol() {
		if(protocolName == null){
			loadServerResponses();
			protocolName = responses.getProperty("getProtocolResponse");
			clearResponses();
		}
		return protocolName;
	}

	/**
	 * Converts the given points with no game-state check.
	 */
	public int getPrizeBucksWon(int totalGamePoints) {
		return convertPointsToBucks(totalGamePoints); 
	}

	/**
	 * prizeReady is set after the ENDGAME delay. The points are the value sent with ENDGAME.
	 */
	public int getPrizeBucksWon() throws IllegalAccessError {

		if(!prizeReady){
			throw new IllegalAccessError("ArcadeMagicLite.getPrizeBucksWon() MUST be called after ENDGAME and returns via aml_Listen(ENDGAME,\"0\")");
		}		
	
		return convertPointsToBucks(pointsWon);
	}	

	/**
	 * Returns -1 when the key is absent. A value that is not numeric makes parseInt throw.
	 */
	public int getPlayerID() {
		String playerID = null;

		loadServerResponses();
		playerID = responses.getProperty("getPlayerIDResponse");
		clearResponses();

		if(playerID == null){
			return -1;
		}else{
			return Integer.parseInt(playerID);
		}
	}

	public int getMultiCreditsPlayed() {
		if(sneakPeek){
			return 1; 
		}else{
			return 1;
		}
	}

	/**
	 * Scans every key and parses it as an int, so a key that is not numeric throws. On a tie the
	 * first maximum is removed. Returns 0 when no keys remain.
	 */
	private int removeMaxPoints(){

		int currentMax;
		int currentMaxIndex = 0;
		int points;

		if(pointKeys.isEmpty()){
			return 0;
		}

		currentMax = Integer.parseInt((String)pointKeys.elementAt(0));

		for(int i = 0;i < pointKeys.size();i++){
			points = Integer.parseInt((String)pointKeys.elementAt(i));
			if(points > currentMax){
				currentMax = points;
				currentMaxIndex = i;
			}
		}
		pointKeys.removeElementAt(currentMaxIndex);

		return currentMax;
	}

	/**
	 * privateLabel takes effect only on the call that creates the instance, and later calls ignore
	 * it.
	 */
	public static ArcadeMagicLite getInstance(boolean privateLabel) {
		if (instance == null) {
			sneakPeek = privateLabel; 
			instance = new ArcadeMagicLite();
		}
		return instance;
	}

	public static ArcadeMagicLite getInstance() {
		if (instance == null) {
			getInstance(false);
		}
		return instance;
	}

	public String getInstaPrize() throws IllegalAccessError {

		if(!inGame){
			throw new IllegalAccessError("ArcadeMagicLite.getInstaPrize() MUST be called after BEGINGAME and before ENDGAME");
		}

		return instaPrizeResponse;
	}

	public static String getHost() {
		if(hostName == null){
			loadServerResponses();
			hostName = responses.getProperty("getHostResponse");
			clearResponses();
		}
		return hostName;
	}

	/**
	 * The warning prints at most once per instance. InstaPrize_Frequency is refused so that games
	 * go through isInstaPrizeAvailable.
	 */
	public String getGameSetting(String keyValue) throws IllegalAccessError {

		if(!inGame && !warnedBeforeBegin){
			warnedBeforeBegin = true;
			
			//Dont throw an exception, only warn once
			System.out.println("\nWARNING:  ArcadeMagicLite attempt to getGameSetting() before BEGINGAME");
			System.out.println("            If you are not getting game settings after each begingame,");
			System.out.println("            make sure to get game settings in aml_Listen on MODECHANGE.\n");
		}

		if(keyValue.compareTo("InstaPrize_Frequency") == 0){
			throw new IllegalAccessError("ArcadeMagicLite.getGameSetting(): Game Applet does not have access to game setting \"InstaPrize_Frequency\" use isInstaPrizeAvaliable() ");
		}

		String gameSettingValue = null;

		// Settings are reread from the file on every call, and a missing key returns null.
		loadGameSettingsFile();
		gameSettingValue = gameSettings.getProperty(keyValue);
		clearGameSettings();

		return gameSettingValue;
	}

	/**
	 * Keys are point thresholds and values are bucks. With keys 100, 500 and 1000 and 600 points,
	 * the first removal gives 1000. Because 600 < 1000, the next removal gives 500. Because 600 >=
	 * 500, the loop stops and the value stored for "500" is returned.
	 */
	private int convertPointsToBucks(int endGamePoints){

		Properties prizeBucksToPoints;
		int maxPoints;

		pointKeys = new Vector();

		//Load the pointstoprizebucks.txt file, which holds the conversion rate
		prizeBucksToPoints = loadProperties("pointstoprizebucks.txt");

		if(prizeBucksToPoints == null){
			System.out.println("Error reading pointstoprizebucks.txt : Make sure files exists");
			return 0;
		}

		Enumeration pointKeyEnum = prizeBucksToPoints.propertyNames();

		while(pointKeyEnum.hasMoreElements()){
			pointKeys.addElement(pointKeyEnum.nextElement());
		}

		maxPoints = removeMaxPoints();

		// take the highest threshold that the points reach
		while(endGamePoints < maxPoints && !pointKeys.isEmpty()){
			maxPoints = removeMaxPoints();
		}

		pointKeys = null;

		// The lookup uses Integer.toString of the threshold, so keys must be written in plain
		// decimal form to be found.
		return Integer.parseInt(prizeBucksToPoints.getProperty(Integer.toString(maxPoints)));
	}

	private static void clearResponses(){
		responses = null;
	}

	private static void clearGameSettings(){
		gameSettings = null;
	}

	/**
	 * Runs on the caller's thread, which is the ServerCallThread for queued calls.
	 */
	private void notifyListeners(int callbackCode, Object value){

		Enumeration list = listeners.elements();
		AML_Listener listener;

		while(list.hasMoreElements()){
			listener = (AML_Listener)list.nextElement();
			listener.aml_Listen(callbackCode,value);
		}
	}

	/**
	 * Queues any code with a null value, including codes that aml_Call rejects.
	 */
	public void aml_ListenTester(int callbackCode){
		callQueue.addElement(new CallRequest(this,callbackCode,null));
		startCallThread();
	}

/**
 * Queues a call to be answered on the call thread
 *
 * @see AML_Listener
 * @param callbackCode code of the call
 */
	public void aml_Call(int callbackCode,Object value){

		// MODECHANGE, CREDITSCHANGE and SOUNDENABLE throw. Every other code is queued, and codes
		// the call thread does not know are later dropped without a callback.
		switch(callbackCode){
			default:
				callQueue.addElement(new CallRequest(this,callbackCode,value));
				startCallThread();
				break;

			case MODECHANGE:
				throw new IllegalAccessError("ArcadeMagicLite.aml_Call(" + "MODECHANGE) should not be called by game, only handled in aml_Listen.");

			case CREDITSCHANGE:
				throw new IllegalAccessError("ArcadeMagicLite.aml_Call(" + "CREDITSCHANGE" + ") should not be called by game, only handled in aml_Listen.");

			case SOUNDENABLE:
				throw new IllegalAccessError("ArcadeMagicLite.aml_Call(" + "SOUNDENABLE) should not be called by game, only handled in aml_Listen.");

		}
	}

	public void aml_Call(int callbackCode){
		aml_Call(callbackCode,null);
	}

	public void addArcadeMagicLiteListener(AML_Listener listener) {
		if (listeners != null) listeners.addElement(listener);
	}

	/**
	 * These package-level accessors let ServerCallThread read and change this instance's private
	 * state.
	 */
	static void setInGame(ArcadeMagicLite aml, boolean val){
		aml.inGame = val;
	}

	static boolean isInGame(ArcadeMagicLite aml){
		return aml.inGame;
	}

	static void setPointsWon(ArcadeMagicLite aml, int val){
		aml.pointsWon = val;
	}

	static int getPointsWon(ArcadeMagicLite aml){
		return aml.pointsWon;
	}

	static void updateInstaPrize(ArcadeMagicLite aml){
		aml.rollInstaPrize();
	}

	static void setInstaPrizeResponse(String val){
		instaPrizeResponse = val;
	}

	static String getInstaPrizeResponse(){
		return instaPrizeResponse;
	}

	static Properties getResponses(){
		return responses;
	}

	static void setServerThread(ArcadeMagicLite aml, ServerCallThread val){
		aml.serverThread = val;
	}

	static ServerCallThread getServerThread(ArcadeMagicLite aml){
		return aml.serverThread;
	}

	static void notifyListeners(ArcadeMagicLite aml, int callbackCode, Object value){
		aml.notifyListeners(callbackCode,value);
	}

	static void setPrizeReady(ArcadeMagicLite aml, boolean val){
		aml.prizeReady = val;
	}

	static boolean isPrizeReady(ArcadeMagicLite aml){
		return aml.prizeReady;
	}

	static void releaseResponses(){
		clearResponses();
	}

	static void reloadServerResponses(){
		loadServerResponses();
	}

	static Vector getCallQueue(ArcadeMagicLite aml){
		return aml.callQueue;
	}

	/*
	 * Makes an insta prize available with odds of 1 in InstaPrize_Frequency
	 */
	private void rollInstaPrize(){
		int frequency; //the actual value
		double roll;

		frequency = Integer.parseInt(responses.getProperty("InstaPrize_Frequency"));

		roll = Math.random();

		if((int)(roll * frequency) == 0){
			instaPrizeAvailable = true;
		}
		else{
			instaPrizeAvailable = false;
		}
	}
}
