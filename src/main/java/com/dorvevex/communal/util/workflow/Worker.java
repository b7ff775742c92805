/*
 * Contract for something that performs the work of a given Node.
 */
package com.dorvevex.communal.util.workflow;

public interface Worker {
    void doWork(Node node);
}
