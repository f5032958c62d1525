// Stand-in for the EOS container framework's base of objects that Lua pages see as tables.
package com.hp.eos.android.event.notification;

public abstract class AbstractLuaTableCompatible {
}
