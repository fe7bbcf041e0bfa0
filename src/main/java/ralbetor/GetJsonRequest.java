/*
 * Base for GET requests whose JSON response is parsed into a Jackson type. The Class constructor
 * only wraps the class as a JavaType, and writeBody always throws because these requests send no
 * body.
 */
package ralbetor;

import com.fasterxml.jackson.databind.JavaType;

public class GetJsonRequest<TYPE> extends JsonRequest<TYPE> {

    public GetJsonRequest(JavaType javaType) {
        super(javaType);
        setMethod("GET");
    }

    public GetJsonRequest(Class<TYPE> typeParameterClass) {
        this(TYPE_FACTORY.constructType(typeParameterClass));
    }

    @Override
    protected final void writeBody(HttpRequest request) {
        throw new RuntimeException("Attempt to write to output stream body was " +
                "made in Request extending GetJsonRequest");
    }

}
