package com.bridedor.checkpoints.constant;

/**
 * Base URLs end with a slash, so relative paths are appended without one. HTTP_V2 points at the v3
 * path, not v2.
 */
public interface HttpEndPoint {
    String HTTP_V4 = "https://app-backend.example/v2/api/v4/";
    String HTTP_V2 = "https://app-backend.example/v2/api/v3/";
}
