/*
 * Plain data holder with two public string identifiers, vibeAppId and chatId, and no behavior.
 */
package com.calverex.smart.plugin.tunihomedatamanager.bean;

public class AIAssistantClosedEvent {


    public String vibeAppId;
    public String chatId;
}
