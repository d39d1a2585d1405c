package com.bridedor.checkpoints.constant;

/**
 * Base URLs end with a slash, so relative paths are appended without one. HTTP_V2 points at the v3
 * path, not v2. The host is the system property "checkpoints.host", by default the given host.
 */
public interface HttpEndPoint {
    String HOST = System.getProperty("checkpoints.host", "https://app-backend.example");
    String HTTP_V4 = HOST + "/v2/api/v4/";
    String HTTP_V2 = HOST + "/v2/api/v3/";
}
