/*
 * Holds one voice entry as three strings: voiceNode, its date and its name. The voiceNodeName
 * field is declared after its accessors, which changes nothing, and all three stay null until set.
 */
package com.melreza.Model;

public class VoiceCallModel {
    private String voiceNode;
    private String voiceNodedate;

    public String getVoiceNode() {
        return voiceNode;
    }

    public void setVoiceNode(String voiceNode) {
        this.voiceNode = voiceNode;
    }

    public String getVoiceNodedate() {
        return voiceNodedate;
    }

    public void setVoiceNodedate(String voiceNodedate) {
        this.voiceNodedate = voiceNodedate;
    }

    public String getVoiceNodeName() {
        return voiceNodeName;
    }

    public void setVoiceNodeName(String voiceNodeName) {
        this.voiceNodeName = voiceNodeName;
    }

    private String voiceNodeName;
}
