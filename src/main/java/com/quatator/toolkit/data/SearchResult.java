package com.quatator.toolkit.data;

/**
 * Holds a result, an error message, or both. Only a non-null message marks an error, so
 * SearchResult(null, null) is not an error. With T = String, one-argument construction is
 * ambiguous; use the two-argument form.
 */
public class SearchResult<T> 
{
    /** The error message. */
    private String errorMsg;
    /** The real result. */
    private T realResult;

    /**
     * Instantiates a new search result.
     *
     * @param realResult
     */
    public SearchResult(T realResult)
    {
        this(realResult, null);
    }

    /**
     * Instantiates a new search result - used on error situation.
     *
     * @param error the error
     */
    public SearchResult(String error)
    {
        this(null, error);
    }

    /**
     * Instantiates a new search result.
     *
     * @param realResult the real result
     * @param error the error
     */
    public SearchResult(T realResult, String error)
    {
        super();
        this.realResult = realResult;
        this.errorMsg = error;
    }

    /**
     * Sets the error msg.
     *
     * @param error the new error msg
     */
    public void setErrorMsg(String error) 
    {
        this.errorMsg = error;
    }

    /**
     * Gets the error msg.
     *
     * @return the error msg
     */
    public String getErrorMsg() 
    {
        return this.errorMsg;
    }

    /**
     * Sets the real result.
     *
     * @param result the new real result
     */
    public void setRealResult(T result) 
    {
        this.realResult = result;
    }

    /**
     * Gets the real result.
     *
     * @return the real result
     */
    public T getRealResult() 
    {
        return this.realResult;
    }

    /**
     * Checks if this result is an error situation.
     *
     * @return true, if an error message is set
     */
    public boolean isErrorSituation() 
    {
        // An empty message still counts as an error.
        return (this.errorMsg != null);
    }




}
