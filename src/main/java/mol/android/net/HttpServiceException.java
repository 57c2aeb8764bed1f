/*
 * Checked exception for HTTP failures. It carries either its own message and status code or a
 * wrapped exception, and it can optionally capture a short stack. getMessage prefers the explicit
 * message, then the wrapped exception's message. A captured stack replaces the normal one in
 * getStackTrace and is printed before it in printStackTrace.
 */
package mol.android.net;

public class HttpServiceException extends Exception implements HttpExceptionConstants {

	private String exceptionMsg;
	/**
	 * This stays 0 unless a constructor that takes a status code sets it.
	 */
	private int statusCode;
	private StackTraceElement[] stackTrace;
	private Exception localException;
	
	public HttpServiceException(Exception e)
	{
		super();
		localException=e;
	}

	public HttpServiceException(Exception e, int statusCode)
	{
		super();
		localException=e;
		this.statusCode=statusCode;
	}

	public HttpServiceException(String exceptionMsg)
	{
		super();
		this.exceptionMsg=exceptionMsg;
	}
	
	public HttpServiceException(String exceptionMsg, int statusCode)
	{
		super();
		setExceptionMetaData(exceptionMsg, statusCode, false);
	}

	public HttpServiceException(String exceptionMsg, int statusCode, boolean copyStackTrace)
	{
		super();
		setExceptionMetaData(exceptionMsg, statusCode, copyStackTrace);
	}
	
	/**
	 * When copyStackTrace is set, this keeps at most the first five frames of the current thread's
	 * stack at construction time.
	 */
	private void setExceptionMetaData(String exceptionMsg, int statusCode, boolean copyStackTrace)
	{
		this.exceptionMsg=exceptionMsg;
		this.statusCode=statusCode;
		if (copyStackTrace){
			stackTrace = new StackTraceElement[5];
			StackTraceElement[] currentStack = Thread.currentThread().getStackTrace();
			int i=0;
			for (StackTraceElement errorStack : currentStack )
			{
				if(errorStack == null || i>=5 )
					break;
				stackTrace[i++]=errorStack;
			}
		}
	}
	
	public HttpServiceException()
	{
		super();
	}

	
	@Override
	public String getMessage() {
		if( exceptionMsg!=null )
			return exceptionMsg;
		else if (localException!=null)
			return localException.getMessage();
		else 
			return super.getMessage();
	}

	@Override
	public String getLocalizedMessage() {
		
		// No constructor sets both fields. For instances built from a string, Throwable's version
		// calls the overridden getMessage, so it still returns the explicit message.
		if(localException!=null)
			return localException.getLocalizedMessage();
		else 
			return super.getLocalizedMessage();
	}
	
	public int getStatusCode()
	{
		return statusCode;
	}

	@Override
	public StackTraceElement[] getStackTrace() {
		if(stackTrace!=null )
			return stackTrace;
		else
			return super.getStackTrace();
	}

	@Override
	public void printStackTrace() {
		// Captured frames go to System.out with no separators between them, and then Throwable
		// prints its own trace as well.
		if(stackTrace!=null )
		{
			for (StackTraceElement errorStack : stackTrace )
				System.out.append(errorStack.toString());
		}
		super.printStackTrace();
	}
	
	
}
