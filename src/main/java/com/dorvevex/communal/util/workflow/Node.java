/*
 * Contract for a workflow step with an id and a completion callback.
 */
package com.dorvevex.communal.util.workflow;

public interface Node {
    int getId();
    void onCompleted();
}
