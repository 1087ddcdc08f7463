/*
 * Builds a GraphQL request that creates a logfile record from a Logfile model.
 * createLogfileRequest inlines the model's fields into the mutation text, passes the string fields
 * through escape first, and wraps the text in a SimpleGraphQLRequest typed to Logfile. Callers
 * reach it through the FACTORY instance. Nothing is sent here, and the mutation asks only for the
 * new record's id.
 */
package app.telephony;

import com.amplifyframework.api.aws.GsonVariablesSerializer;
import com.amplifyframework.api.graphql.GraphQLRequest;
import com.amplifyframework.api.graphql.SimpleGraphQLRequest;
import com.amplifyframework.datastore.generated.model.Logfile;

public final class LogfileRequests {
    public static final Companion FACTORY = new Companion();

    public static final class Companion {
        private Companion() {}

        public final GraphQLRequest<Logfile> createLogfileRequest(Logfile logfile) {
            // The non-string fields are concatenated without quotes or escaping, so their
            // toString() form goes straight into the mutation, and a null becomes the bare literal
            // null. getDate() must be non-null, or format() throws NullPointerException before any
            // request is built.
            String mutation = "mutation CreateLogfileWithLimit {\n" +
                    "                                 createLogfileWithLimit(input: {\n" +
                    "                                   date: \"" + logfile.getDate().format() + "\",\n" +
                    "                                   dual: " + logfile.getDual() + ",\n" +
                    "                                   floorplan: \"" + escape(logfile.getFloorplan()) + "\",\n" +
                    "                                   indoor: " + logfile.getIndoor() + ",\n" +
                    "                                   name: \"" + escape(logfile.getName()) + "\",\n" +
                    "                                   noGsm: " + logfile.getNoGsm() + ",\n" +
                    "                                   noLte: " + logfile.getNoLte() + ",\n" +
                    "                                   noWcdma: " + logfile.getNoWcdma() + ",\n" +
                    "                                   noUnknown: " + logfile.getNoUnknown() + ",\n" +
                    "                                   userID: \"" + escape(logfile.getUserId()) + "\"\n" +
                    "                                 }) {\n" +
                    "                                   id\n" +
                    "                                 }\n" +
                    "                               }";
            // Every value is already inlined in the text, so the request carries only the
            // document, Logfile.class as the response type and a Gson-based variables serializer.
            return new SimpleGraphQLRequest<>(mutation,
                                              Logfile.class,
                                              new GsonVariablesSerializer());

        }

        // Escapes a value for use inside a quoted GraphQL string literal.
        private static String escape(Object value) {
            // Backslashes are doubled first so the backslashes added for quotes and line breaks
            // are not doubled again; for example, a"b becomes a\"b. A null value becomes the text
            // "null".
            return String.valueOf(value)
                    .replace("\\", "\\\\")
                    .replace("\"", "\\\"")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r");
        }
    }

}
