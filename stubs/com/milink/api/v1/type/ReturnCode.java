// Stand-in for the TV-casting SDK (com.milink.api.v1, served by no registry): results of the manager's calls.
package com.milink.api.v1.type;

public enum ReturnCode {
    OK, NotOpen, NotConnected, InvalidParams, NotSupport, Error
}
