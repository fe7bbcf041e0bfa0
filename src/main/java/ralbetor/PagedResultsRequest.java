/*
 * Form-encoded request for one page of results: the page request's limit, offset and two flags are
 * posted, and the response is read as Results of the given class, paired with the response
 * headers.
 */
package ralbetor;

import com.rentatix.aurasmasdk.http.request.Results;
import com.fasterxml.jackson.databind.type.TypeFactory;

public final class PagedResultsRequest<TYPE> extends PairResultRequest<TYPE> {
  public PagedResultsRequest(PageRequest pageRequest, Class clazz) {
    super(TypeFactory.defaultInstance().constructParametricType(Results.class,
                                                                clazz));
    // Sent in order as limit, skip, includeDocs and includeImages, each as its decimal or
    // true/false string.
    addPostParam("limit", String.valueOf(pageRequest.getLimit()));
    addPostParam("skip", String.valueOf(pageRequest.getOffset()));
    addPostParam("includeDocs", String.valueOf(pageRequest.isIncludeHidden()));
    addPostParam("includeImages", String.valueOf(pageRequest.isIncludeRemoved()));
  }
}
