// Stand-in for SMSSDK's EventHandler: receives the result of each SMSSDK call.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
