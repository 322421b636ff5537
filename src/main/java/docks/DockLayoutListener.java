package docks;

import com.evvivex.WallSetupActivity03;

/**
 * The same for a dock restored from a configuration: the wallpaper is rendered with every dock as it stands.
 */
public class DockLayoutListener extends DockInitLayoutListener {
    public DockLayoutListener(WallSetupActivity03 ctx, DockView dock) {
        super(ctx, dock);
    }

    @Override
    protected void render() {
        ctx.renderFinalPreview();
    }
}
