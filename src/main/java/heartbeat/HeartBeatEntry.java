/*
 * Pairs one user agent with its heartbeat dates. HeartBeatStore builds these with the dates
 * already sorted, and the list is kept as given, not copied.
 */
package heartbeat;

import java.util.List;

/**
 * The dates on which heartbeats were stored for one user agent.
 */
public class HeartBeatEntry {
    private final String agent;
    private final List<String> dates;

    public HeartBeatEntry(String agent, List<String> dates) {
        this.agent = agent;
        this.dates = dates;
    }

    public String getAgent() {
        return agent;
    }

    public List<String> getDates() {
        return dates;
    }
}
