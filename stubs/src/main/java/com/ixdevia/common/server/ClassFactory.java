/*
 * Stand-in for the surrounding product's service factory. Its absence service is not rebuilt:
 * the handler it answers knows no absences (type 0: no deputy handling, no agent for anyone).
 */
package com.ixdevia.common.server;

import com.ixdevia.common.server.user.IOffDutyHandler;

public class ClassFactory {
    private static final ClassFactory instance = new ClassFactory();

    public static ClassFactory getInstance() {
        return instance;
    }

    public IOffDutyHandler getOffDutyHandler() {
        return new IOffDutyHandler() {
            public int getType() {
                return 0;
            }

            public Object getAgentByOffUserId(Object userId) {
                return null;
            }
        };
    }
}
