/*
 * Tells, for each tag, whether no heartbeat or a global heartbeat is due.
 */
package heartbeat;

/**
 * Tells whether a heartbeat is due to be sent with a request.
 */
public interface HeartBeatInfo {
    enum HeartBeatCode {
        NONE,
        GLOBAL
    }

    HeartBeatCode getHeartBeatCode(String heartBeatTag);
}
