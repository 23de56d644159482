/*
 * Reports the device's azimuth, pitch and roll to one listener, using whichever sensors the device
 * has. start registers this object for a rotation vector sensor, or otherwise for a magnetic field
 * sensor paired with gravity or with the accelerometer. onSensorChanged turns each event into a
 * rotation matrix, either directly or from the latest stored pair of readings, and
 * notifyOrientation remaps that matrix and converts it to angles. stop unregisters all sensors and
 * drops the listener, so start must be called again to resume.
 */
package eu.brisario.android.commons.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor implements SensorEventListener {

    private final SensorManager sensorManager;
    private OrientationListener listener;

    /**
     * Latest gravity or accelerometer reading and latest magnetic reading; both must be present
     * before a matrix can be computed.
     */
    private float[] accelerometerValues;
    private float[] magneticValues;

    public OrientationSensor(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /**
     * @return 1 if rotation vector sensor is used, 2 if gravity and magnetic sensors are used else 3 if acceleromter and magnetic sensors are used or 0 if no sensors are available
     */
    public int start(int sensorDelay, OrientationListener listener) {
        this.listener = listener;
        // Cleared so that readings from an earlier start are never paired with new ones.
        this.accelerometerValues = null;
        this.magneticValues = null;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, sensorDelay);
            return 1;
        } else {
            // Without a rotation vector, both fallbacks require a magnetic field sensor; if it is
            // missing, or both partner sensors are, nothing is registered and 0 is returned.
            Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (magneticField != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                if (sensor != null) {
                    sensorManager.registerListener(this, magneticField, sensorDelay);
                    sensorManager.registerListener(this, sensor, sensorDelay);
                    return 2;
                } else {
                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (sensor != null) {
                        sensorManager.registerListener(this, magneticField, sensorDelay);
                        sensorManager.registerListener(this, sensor, sensorDelay);
                        return 3;
                    }
                }
            }
        }
        return 0;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        // With the listener cleared, any event delivered after unregistering produces no callback.
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR: {
                float[] rotationMatrix = new float[16];
                // The rotation vector alone yields the full 4 x 4 rotation matrix, so no stored
                // state is needed.
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                notifyOrientation(rotationMatrix);
                break;
            }

            // Gravity and accelerometer readings share one slot, and start registers only one of
            // them.
            case Sensor.TYPE_ACCELEROMETER:
            case Sensor.TYPE_GRAVITY: {
                // The values are copied so that the stored reading does not depend on the event's
                // array after this call.
                accelerometerValues = event.values.clone();
                float[] rotationMatrix = computeRotationMatrix();
                if (rotationMatrix != null) {
                    notifyOrientation(rotationMatrix);
                }
                break;
            }

            case Sensor.TYPE_MAGNETIC_FIELD: {
                magneticValues = event.values.clone();
                float[] rotationMatrix = computeRotationMatrix();
                if (rotationMatrix != null) {
                    notifyOrientation(rotationMatrix);
                }
                break;
            }

            default:
                // ignore
                break;
        }
    }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

    private float[] computeRotationMatrix() {
        // Returns null until both readings have arrived, or when SensorManager cannot derive a
        // matrix from them; callers then skip the notification.
        if (accelerometerValues != null && magneticValues != null) {
            float rotationMatrix[] = new float[16];
            if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues,
                magneticValues)) {
                return rotationMatrix;
            }
        }
        return null;
    }

    private void notifyOrientation(float[] rotationMatrix) {
        // Remaps the axes so that the device's Z axis serves as the Y axis, which suits a device
        // held upright rather than lying flat.
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z,
            rotationMatrix);
        float[] orientation = new float[3];
        // Fills the three angles, in radians, from the remapped matrix.
        SensorManager.getOrientation(rotationMatrix, orientation);

        // orientation contains: azimuth, pitch and roll
        if (listener != null) {
            listener.onOrientationChanged(orientation[0], orientation[1], orientation[2]);
        }
    }

}
