package com.evvivex;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A saved dock configuration (Configs/&lt;name&gt;.dk): wallpaper blur, overlay colour and docks by key, with a
 * thumbnail and the app version that wrote it.
 */
public class DocksConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public HashMap<String, Object> docksPropObj;
    /** Base64 text of a JPEG. */
    public byte[] thumbBytes;
    public String configAppVersion, confName;
}
