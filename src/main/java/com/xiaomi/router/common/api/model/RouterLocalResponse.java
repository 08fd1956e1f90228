/*
 * Response model that adds a location string to the base response.
 */
package com.xiaomi.router.common.api.model;

public class RouterLocalResponse extends BaseResponse{
    public String location;
}
