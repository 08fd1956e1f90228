// Stands in for com.xiaomi.mipush.sdk.MiPushCommandMessage of the MiPush client SDK (served by no
// registry): the result of one command (register, set-alias, subscribe-topic ...).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String command;
    private long resultCode;
    private String reason;
    private List<String> commandArguments;
    private String category;

    public MiPushCommandMessage() {
    }

    MiPushCommandMessage(String command, List<String> arguments, long resultCode, String reason, String category) {
        this.command = command;
        this.commandArguments = arguments == null ? null : new ArrayList<>(arguments);
        this.resultCode = resultCode;
        this.reason = reason;
        this.category = category;
    }

    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }
    public long getResultCode() { return resultCode; }
    public void setResultCode(long resultCode) { this.resultCode = resultCode; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public List<String> getCommandArguments() { return commandArguments; }
    public void setCommandArguments(List<String> commandArguments) { this.commandArguments = commandArguments; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason
                + "}, category={" + category + "}, commandArguments={" + commandArguments + "}";
    }
}
