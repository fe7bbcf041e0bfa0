/*
 * Describes the match-server POST that uploads one queued frame as a JPEG and parses the reply as
 * a MatchResult. Its body comes from the owning matcher's writeQueuedImage, which fails when no
 * frame is queued.
 */
package ralbetor;

import com.rentatix.aurasmasdk.matching.MatchResult;
import com.fasterxml.jackson.databind.type.TypeFactory;

final class MatchRequest extends JsonRequest<MatchResult> {
    final ServerSideMatcher owner;

    MatchRequest(ServerSideMatcher serverSideMatcher) {
        super(TypeFactory.defaultInstance().uncheckedSimpleType(MatchResult.class));
        this.owner = serverSideMatcher;
        setMethod("POST");
        addHeader("Content-Type", "image/jpeg");
    }

    @Override
    protected final void writeBody(HttpRequest httpRequest) throws Exception {
        this.owner.writeQueuedImage(httpRequest);
    }
}
