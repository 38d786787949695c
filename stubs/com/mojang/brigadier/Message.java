// Stand-in for Brigadier (not the real library): a text that a command error carries.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
