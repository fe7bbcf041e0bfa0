/*
 * Loops over the owning matcher's frame queue and, for each pending frame, submits a match request
 * through the session and waits for the answer. Matched auras and triggers go into the context
 * stores, and their ids and overlay ids go into the matching cache, with overlays preloaded. The
 * cache is then saved to the database. A server retry-after delays the next request through
 * canRetryAt.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.Link;
import com.rentatix.aurasmasdk.Trigger;
import com.rentatix.aurasmasdk.http.ServerType;
import com.rentatix.aurasmasdk.matching.MatchResult;

import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

/**
 * Runs until the matcher stops, an interrupt arrives, or a failure that isFatal flags occurs.
 * Every exit path counts down workersDone exactly once.
 */
final class MatchWorker implements Runnable {
    final ServerSideMatcher owner;

    MatchWorker(ServerSideMatcher serverSideMatcher) {
        this.owner = serverSideMatcher;
    }

    @Override
    public final void run() {
        while (true) {
            // hasPendingRequests also discards frames older than three seconds, so they never
            // reach the server. stopped is checked only once nothing is pending, so queued frames
            // are still sent after shutdown begins.
            if (!this.owner.hasPendingRequests()) {
                if (this.owner.stopped) {
                    this.owner.workersDone.countDown();
                    return;
                }
                try {
                    // Pauses 650 ms between checks of an empty queue.
                    Thread.sleep(650L);
                } catch (InterruptedException e) {
                    this.owner.workersDone.countDown();
                    return;
                }
            } else if (this.owner.canRetryAt(System.currentTimeMillis())) {
                // The request takes its frame from the queue only when its body is written, so
                // each request consumes one queued frame.
                MatchRequest matchRequest = new MatchRequest(this.owner);
                matchRequest.setServerType(ServerType.MATCH);
                matchRequest.setPath("");
                matchRequest.addQueryParam("includeModelData", Boolean.TRUE.toString());
                matchRequest.addQueryParam("includeDocs", Boolean.TRUE.toString());
                RequestFuture future = this.owner.context.getSessionInfo().submit(matchRequest);
                try {
                    // Blocks until the server answers, so a worker has one match in flight at a
                    // time.
                    MatchResult matchResult = (MatchResult) future.get();
                    if (matchResult != null && matchResult.hasMatchedAuras()) {
                        for (Aura aura : matchResult.matchedAuras) {
                            this.owner.context.getAuraStore().addAura(aura);
                            for (Link link : aura.getLinks()) {
                                this.owner.context.getMatchingCache().putWithExpiry(link.getOverlayId());
                                this.owner.preloadOverlay(link.getOverlayId());
                            }
                            this.owner.context.getMatchingCache().putWithExpiry(aura.getId());
                        }
                        if (matchResult.matchedTriggers != null) {
                            for (Trigger trigger : matchResult.matchedTriggers) {
                                this.owner.context.getTriggerStore().add(trigger);
                                this.owner.context.getMatchingCache().putWithExpiry(trigger.getId());
                            }
                        }
                        // Saves the cache once per result, after every id from that result has
                        // been added. An SQLException here is logged and the loop continues.
                        this.owner.context.getMatchingCache().saveToDatabase(this.owner.context.getDatabase());
                    }
                } catch (SQLException e) {
                    ServerSideMatcher.log.error("Error committing MatchingCache to DB:", e);
                } catch (InterruptedException e) {
                    ServerSideMatcher.log.error("Matching interrupted error:", e);
                    this.owner.workersDone.countDown();
                    return;
                } catch (ExecutionException e) {
                    // Records any retry-after time first. The worker keeps looping only when
                    // isFatal returns false.
                    this.owner.applyServerRetry(e);
                    if (ServerSideMatcher.isFatal(e)) {
                        this.owner.workersDone.countDown();
                        return;
                    }
                } catch (Exception e) {
                    ServerSideMatcher.log.error("Matching error:", e);
                    this.owner.workersDone.countDown();
                    return;
                }
            }
        }
    }
}
