/*
 * Two-field holder pairing an int status with a title string.
 */
package com.xiaomi.router.common.api.model.mesh;

public class MeshInitStepBean {

    public int status;
    public String title;

}
