/*
 * Lists the layer modes: none, software and hardware.
 */
package flipboard.gui;

enum LayerType {
    none,
    software,
    hardware
}
