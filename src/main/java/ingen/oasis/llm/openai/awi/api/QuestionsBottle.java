/*
 * Process-wide registry of chat questions: getInstance lazily creates the single instance,
 * addQuestion queues a Question on a ThreadBottle and indexes it by request id, and the handler
 * polls it by id. The per-id getters dereference the entry directly, so hasQuestion must be
 * checked first, as the handler does.
 */
package ingen.oasis.llm.openai.awi.api;

import ingen.oasis.llm.openai.api.ChatResponse;

import java.util.HashMap;

import norian.util.ThreadBottle;

public class QuestionsBottle
{
	private static QuestionsBottle one;
	
	ThreadBottle tbQuestions = new ThreadBottle( "ChatGPTQuestions", 2 );
	HashMap<Integer, Question> hmCurrentQuestions = new HashMap<Integer, Question>();
	
	public static QuestionsBottle getInstance()
	{
		if ( one == null )
		{
			one = new QuestionsBottle();
		}
		return one;
	}
	
	/**
	 * A reused request id replaces the earlier entry; the bottle is started whenever it is not
	 * running.
	 */
	public void addQuestion(Question q )
	{
		tbQuestions.add(q);
		hmCurrentQuestions.put( q.getRequestID(), q );
		if ( !tbQuestions.isRunning() )
			tbQuestions.start();
	}
	
	public boolean hasQuestion(int nRequestID)
	{
		return hmCurrentQuestions.get(nRequestID) != null;
	}
	
	public boolean hasStarted(int nRequestID )
	{
		return hmCurrentQuestions.get(nRequestID).hasStarted();
	}
	
	public boolean isRunning(int nRequestID )
	{
		return hmCurrentQuestions.get(nRequestID).isRunning();
	}
	
	public boolean isComplete(int nRequestID )
	{
		return hmCurrentQuestions.get(nRequestID).isComplete();
	}
	
	public boolean hasError(int nRequestID)
	{
		return hmCurrentQuestions.get(nRequestID).hasError();
	}
	
	public String getErrorMessage(int nRequestID)
	{
		return hmCurrentQuestions.get(nRequestID).getErrorMessage();
	}
	
	public String getWaitingMessage(int nRequestID)
	{
		return hmCurrentQuestions.get(nRequestID).getWaitingMessage();
	}
	
	public ChatResponse getResponse(int nRequestID)
	{
		return hmCurrentQuestions.get(nRequestID).getResponse();
	}
	
	/**
	 * Entries stay until cleared, which the handler does after an error or a use; only the map
	 * entry is removed, tbQuestions is not touched.
	 */
	public void clearQuestion(int nRequestID)
	{
		if ( hasQuestion(nRequestID) )
			hmCurrentQuestions.remove(nRequestID);
	}
	
	public void clearQuestions()
	{
		hmCurrentQuestions.clear();
	}
}
