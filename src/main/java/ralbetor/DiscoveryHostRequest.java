/*
 * Fetches /discovery from the discovery server into a map from server type to host URL, which
 * RentatixClient uses to fill its host table.
 */
package ralbetor;

import com.rentatix.aurasmasdk.http.ServerType;

import java.util.EnumMap;

public final class DiscoveryHostRequest extends GetJsonRequest<EnumMap<ServerType, String>> {

    public DiscoveryHostRequest() {
        super(TYPE_FACTORY.constructMapType(EnumMap.class, ServerType.class, String.class));
        setServerType(ServerType.DISCOVERY);
        setPath("/discovery");
    }

}
