package heartbeat;

/**
 * Registered by a component that sends heartbeats. Heartbeats are only stored while at least one
 * is registered.
 */
public interface HeartBeatConsumer {
}
