// Stand-in for com.androidnetworking.common.Priority of the Fast Android Networking library, not
// that library: how urgent a request is. The app only asks for HIGH.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
