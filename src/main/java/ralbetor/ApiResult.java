package ralbetor;

/**
 * The result a {@link ResponseHandler} gives for a request.
 */
public interface ApiResult<TYPE> {
}
