/*
 * Stand-in for the cm.lib SDK's ICMHttp: a blocking form POST.
 */
package cm.lib.core.in;

import java.util.Map;

public interface ICMHttp extends ICMObj {
    ICMHttpResult requestToBufferByPostSync(String url, Map<String, String> params, Map<String, String> headers);
}
