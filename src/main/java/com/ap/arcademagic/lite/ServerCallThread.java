/*
 * Drains the owner's call queue in order on its own thread. For each request it reloads
 * serverresponses.txt, chooses a return value and a delay for the code, releases the responses,
 * sleeps for the delay, updates game state and notifies the listeners. When the queue is empty, or
 * any exception occurs, it clears the owner's serverThread so the next call starts a fresh thread.
 */
package com.ap.arcademagic.lite;

class ServerCallThread extends Thread {

	public ServerCallThread(ArcadeMagicLite aml, String name){
		super(name);
		owner = aml;
	}

	private final ArcadeMagicLite owner;
	public void run(){
		Object returnValue = null;
		boolean legitCode;
		int responseDelay = 0;

		try{
			while(!ArcadeMagicLite.getCallQueue(owner).isEmpty()){
				//while there is data in the queue process it

				int callbackCode = ((CallRequest)ArcadeMagicLite.getCallQueue(owner).firstElement()).code;
				Object val = ((CallRequest)ArcadeMagicLite.getCallQueue(owner).firstElement()).value;

				// The request is removed before processing, so one that throws is not retried.
				ArcadeMagicLite.getCallQueue(owner).removeElementAt(0);
				legitCode = true;
				// Each request sees the file as it is now, and every value below must be read
				// before releaseResponses.
				ArcadeMagicLite.reloadServerResponses();
				switch(callbackCode){
					case ArcadeMagicLite.AWARDPRIZE:
						ArcadeMagicLite.setInstaPrizeResponse(ArcadeMagicLite.getResponses().getProperty("getInstaPrizeResponse"));
						returnValue = "0";
						responseDelay = Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("AwardPrizeDelay"));
						break;
					case ArcadeMagicLite.BEGINGAME:
						ArcadeMagicLite.setInstaPrizeResponse(ArcadeMagicLite.getResponses().getProperty("getInstaPrizeResponse"));
						// The response is true only when BeginGameResponse is "true", ignoring
						// case. A missing key throws and ends the thread.
						returnValue = new Boolean(ArcadeMagicLite.getResponses().getProperty("BeginGameResponse").equalsIgnoreCase("true"));
						responseDelay = Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("BeginGameDelay"));
						// The insta prize is rolled here because the roll reads
						// InstaPrize_Frequency from the responses that are still loaded.
						ArcadeMagicLite.updateInstaPrize(owner);
						break;
					case ArcadeMagicLite.ENDGAME:
						// The value must be the points as a decimal string.
						ArcadeMagicLite.setPointsWon(owner, Integer.parseInt((String)val));
						returnValue = "0";
						responseDelay = Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("EndGameDelay"));
						// inGame is cleared before the delay, but prizeReady is only set after it.
						ArcadeMagicLite.setInGame(owner, false);
						break;
					case ArcadeMagicLite.MODECHANGE:
						returnValue = new Integer(Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("ModeChangeResponse")));
						responseDelay = Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("ModeChangeDelay"));
						break;
					case ArcadeMagicLite.PLAYAD:
						 returnValue = "0";
						 responseDelay = Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("PlayAdDelay"));
						 break;
					case ArcadeMagicLite.SOUNDENABLE:
						returnValue = new Boolean(ArcadeMagicLite.getResponses().getProperty("SoundEnableResponse").equalsIgnoreCase("true"));
						responseDelay = Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("SoundEnableDelay"));
						break;
					case ArcadeMagicLite.CREDITSCHANGE:
						returnValue = new Integer(Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("CreditsChangeResponse")));
						responseDelay = Integer.parseInt(ArcadeMagicLite.getResponses().getProperty("CreditsChangeDelay"));
						break;
					case ArcadeMagicLite.SETVERSION:
						returnValue = "0";
						responseDelay = 0;
						break;

					default:
						// Unknown codes are consumed without any listener callback.
						legitCode = false;
						break;
				}

				ArcadeMagicLite.releaseResponses();

				if(legitCode){
					// Delays are in milliseconds, taken from the matching *Delay key.
					Thread.sleep(responseDelay);  // response delay

					if(callbackCode == ArcadeMagicLite.BEGINGAME){
						// inGame becomes true only after the delay, so the insta-prize getters
						// throw until then.
						ArcadeMagicLite.setInGame(owner, true);
					}
					else if(callbackCode == ArcadeMagicLite.ENDGAME){
						ArcadeMagicLite.setPrizeReady(owner, true);
					}

					ArcadeMagicLite.notifyListeners(owner, callbackCode, returnValue);
				}
			}
			// Once this runs, a later aml_Call will start a new thread.
			ArcadeMagicLite.setServerThread(owner, null);
		}catch(Exception e){
			e.printStackTrace();
			ArcadeMagicLite.setServerThread(owner, null);
		}
	}



}
