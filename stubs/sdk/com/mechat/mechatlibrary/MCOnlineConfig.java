// Stand-in for the MeChat SDK's conversation settings (the app sets none); the real service can't be had here.
package com.mechat.mechatlibrary;

public class MCOnlineConfig {
}
