// Stand-in for the EOS container framework's Lua function handed to Java.
package com.hp.eos.luajava;

public interface LuaFunction {
    Object call(Object... args);
}
