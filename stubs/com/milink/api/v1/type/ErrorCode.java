// Stand-in for the TV-casting SDK (com.milink.api.v1, served by no registry): why a connection failed.
package com.milink.api.v1.type;

public enum ErrorCode {
    OK, NotFound, TimeOut, Unknown
}
