package com.quatator.toolkit.data.search;

import com.quatator.toolkit.data.BehaviorsEntitySearchResult;

import java.util.List;

/**
 * This class is a container to hold both behavior and hot field
 * search results.
 */
public class BehaviorEntitySearchData {
    /**
     * Every field starts as null and stays null until its setter is called.
     */
    private List<BehaviorsEntitySearchResult> hotFieldResults;
    private List<BehaviorsEntitySearchResult> behaviorResults;


    /**
     * The counts are strings shown in the tab headers. They are set independently, so setting a
     * results list does not update its count.
     */
    private String behaviorResultsCount;
    private String hotFieldResultsCount;
    /**
     * Behavior and hot field searches each keep their own error message, so one tab can fail while
     * the other still shows results.
     */
    private String behaviorErrorMsg;
    private String hotFieldErrorMsg;

    /**
     *default constructor.
     */
    public BehaviorEntitySearchData(){
    }
    
    /**
     * Getter for the Hot Fields search results.
     * @return the hotFieldResults
     */
    public List<BehaviorsEntitySearchResult> getHotFieldResults() {
        return hotFieldResults;
    }

    /**
     * Setter for the Hot Fields search results.
     * @param hotFieldResults the hotFieldResults to set
     */
    public void setHotFieldResults(List<BehaviorsEntitySearchResult> hotFieldResults) {
        this.hotFieldResults = hotFieldResults;

    }

    /**
     * Getter for the Behavior search results.
     * @return the behaviorResults
     */
    public List<BehaviorsEntitySearchResult> getBehaviorResults() {
        return behaviorResults;
    }

    /**
     * Setter for the Behavior search results.
     * @param behaviorResults the behaviorResults to set
     */
    public void setBehaviorResults(List<BehaviorsEntitySearchResult> behaviorResults) {
        this.behaviorResults = behaviorResults;
    }
    


    /**
     * Gets the behavior results count displayed in the tab header.
     * @return Behavior results count.
     */
    public String getBehaviorResultsCount() {
        return behaviorResultsCount;
    }
    
    /**
     * Gets the hot field results count displayed in the tab header.
     * @return Hot field results count.
     */
    public String getHotFieldResultsCount() {
        return hotFieldResultsCount;
    }

    /**
     * Sets the hot field count.
     * @param hotFieldResultsCount to set.
     */
    public void setHotFieldResultsCount(String hotFieldResultsCount) {
        this.hotFieldResultsCount = hotFieldResultsCount;
    }

    /**
     * Sets the behavior count.
     * @param behaviorResultsCount to set.
     */
    public void setBehaviorResultsCount(String behaviorResultsCount) {
        this.behaviorResultsCount = behaviorResultsCount;
    }

    /**
     * Getter for the behavior error message.
     * @return behaviorErrorMsg
     */
    public String getBehaviorErrorMsg() {
        return behaviorErrorMsg;
    }

    /**
     * Setter for the behavior error message.
     * @param behaviorErrorMsg to set
     */
    public void setBehaviorErrorMsg(String behaviorErrorMsg) {
        this.behaviorErrorMsg = behaviorErrorMsg;
    }

    /**
     * Getter for the hot field error message.
     * @return hotFieldErrorMsg
     */
    public String getHotFieldErrorMsg() {
        return hotFieldErrorMsg;
    }

    /**
     * Setter for the hot field error message.
     * @param hotFieldErrorMsg to set
     */
    public void setHotFieldErrorMsg(String hotFieldErrorMsg) {
        this.hotFieldErrorMsg = hotFieldErrorMsg;
    }

}
