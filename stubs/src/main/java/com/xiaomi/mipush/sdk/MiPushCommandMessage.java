/*
 * Stand-in for the Xiaomi push SDK's MiPushCommandMessage: a command's arguments (for a
 * registration, the registration id). The stand-in's commands always succeed, so it holds no
 * result code.
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private final List<String> commandArguments;

    public MiPushCommandMessage(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
