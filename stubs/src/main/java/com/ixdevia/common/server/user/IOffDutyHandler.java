/* Stand-in for the surrounding product's absence (deputy) service interface. */
package com.ixdevia.common.server.user;

public interface IOffDutyHandler {
    int getType() throws Exception;

    Object getAgentByOffUserId(Object userId) throws Exception;
}
