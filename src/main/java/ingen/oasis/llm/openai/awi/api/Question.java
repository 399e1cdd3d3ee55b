/*
 * Background job for one submitted chat request: QuestionsBottle runs it, and it polls the API
 * every five seconds until a response arrives or a call throws, while request threads read its
 * status, message and response.
 */
package ingen.oasis.llm.openai.awi.api;

import ingen.oasis.llm.openai.api.ChatGPT_API;
import ingen.oasis.llm.openai.api.ChatResponse;

import istad.chs.UserContext;

import norian.util.Debug;

public class Question implements Runnable
{
	/**
	 * Within run, status goes from not started to running, then to complete or error.
	 */
	final int STATUS_NOT_STARTED = 0;
	final int STATUS_RUNNING = 1;
	final int STATUS_ERROR = -1;
	final int STATUS_COMPLETE = 2;
	
	final int SLEEP_TIME = 5000;
	
	// Volatile: pollers read the status while the worker runs; the response and error are set before it.
	volatile int nCurrentStatus = STATUS_NOT_STARTED;
	
	UserContext contextT;
	ChatGPT_API api;
	int nRequestID;
	ChatResponse response;
	String strErrorMessage;
	
	public Question(UserContext context, ChatGPT_API api, int nRequestID)
	{
		super();
		contextT = context;
		this.api = api;
		this.nRequestID = nRequestID;
	}
	
	@Override
	public void run()
	{
		nCurrentStatus = STATUS_RUNNING;
		
		while( ( nCurrentStatus != STATUS_COMPLETE ) && ( nCurrentStatus != STATUS_ERROR ) )
		{
			try
			{
				// An interrupted sleep is only logged and the poll still runs.
				Thread.sleep( SLEEP_TIME );
			}
			catch( Exception ex )
			{
				Debug.getInstance().log( ex );
			}
			
			// Each poll opens and closes its own cloned connection, because the handler's try
			// block closes the passed-in context once its request returns.
			try( UserContext context = contextT.cloneNewConnection() )
			{
				// A null response means the reply is not ready and the loop polls again; only a
				// response or an exception ends it.
				response = api.getResponse(context);
				if ( response != null )
					nCurrentStatus = STATUS_COMPLETE;
			}
			catch( Exception ex )
			{
				strErrorMessage = "Well, that didn't seem to work out.\n\nError: " + ex;
				nCurrentStatus = STATUS_ERROR;
				Debug.getInstance().log( ex );
			}
		}
	}
	
	public int getRequestID()
	{
		return nRequestID;
	}
	
	public String getErrorMessage()
	{
		return strErrorMessage;
	}
	
	public String getWaitingMessage()
	{
		return api.getWaitingSnarkMessage();
	}
	
	public boolean hasStarted()
	{
		return nCurrentStatus != STATUS_NOT_STARTED;
	}
	
	public boolean isRunning()
	{
		return nCurrentStatus == STATUS_RUNNING;
	}
	
	public boolean hasError()
	{
		return nCurrentStatus == STATUS_ERROR;
	}
	
	public boolean isComplete()
	{
		return nCurrentStatus == STATUS_COMPLETE;
	}
	
	public ChatResponse getResponse()
	{
		return response;
	}

}
