/*
 * Holds the state of a step-wise job: a target argument, an index starting at 0 and a completion
 * flag starting at false, all serializable. Subclasses implement execute, which takes an argument
 * and returns a boolean. Nothing in this class advances the index, sets the flag or calls execute.
 */
package org.elmelin.framework.thread.offline;

import java.io.Serializable;

public abstract class SetuOffLineMultitask implements Serializable {

    private static final long serialVersionUID = 1L;
    private int index = 0;
    private boolean isComplete = false;
    private Object target;

    /**
     * @param target 执行参数
     */
    public SetuOffLineMultitask(Object target) {
        this.target = target;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
    
    public abstract boolean execute(Object o);
}
