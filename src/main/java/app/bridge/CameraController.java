/*
 * Defines camera callbacks for configuration and closing, zoom and flash toggles, and a support
 * check per use case and output format.
 */
package app.bridge;

import core.CameraUseCase;
import core.ConfigBuilder;
import core.OutputFormat;

public interface CameraController {

    void onConfigured(ConfigBuilder builder);

    void onClosed();

    void setZoomEnabled(boolean enabled);

    void setFlashEnabled(boolean enabled);

    boolean isSupported(CameraUseCase useCase, OutputFormat outputFormat);
}
