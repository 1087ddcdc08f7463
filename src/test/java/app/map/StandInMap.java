/*
 * Records what the app does to a GoogleMap by answering its delegate calls through
 * java.lang.reflect proxies. create installs proxies for the camera-update and bitmap-descriptor
 * factories and wraps a proxy IGoogleMapDelegate around the recorder. invoke dispatches by method
 * name, appending the options of each added shape to shapes and keeping the camera and map type in
 * public fields that tests read. Each added shape is itself a proxy whose calls reach onShape
 * bound to its options, and calls not handled get a default answer from nothing.
 */
package app.map;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in GoogleMap for the tests: Play services' map renderer is a host that Robolectric
 * lacks. It keeps the options of every shape the app puts on the map, the camera and the map type.
 */
public final class StandInMap implements InvocationHandler {
  public final List<Object> shapes = new ArrayList<>();
  public LatLng target = new LatLng(0, 0);
  public float zoom;
  public int mapType = GoogleMap.MAP_TYPE_NORMAL;

  /** Camera updates and marker icons come from factories that Play services would set up. */
  public static GoogleMap create(StandInMap recorder) {
    // Each factory call is answered with its raw argument array, wrapped; invoke unwraps that
    // array for camera moves, reading index 0 as the target and index 1, when present, as the
    // zoom.
    CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> ObjectWrapper.wrap(a)));
    BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zze.class, (p, m, a) -> ObjectWrapper.wrap(a)));
    return new GoogleMap(proxy(IGoogleMapDelegate.class, recorder));
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, InvocationHandler handler) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
  }

  /**
   * An interface return type gets another proxy that answers with defaults in turn, so chained
   * calls on unhandled results do not meet null; boolean, int and float get false, 0 and 0f, and
   * every other type gets null.
   */
  private static Object nothing(Method method) {
    Class<?> type = method.getReturnType();
    if (type.isInterface()) {
      return proxy(type, (p, m, a) -> nothing(m));
    }
    if (type == boolean.class) {
      return false;
    }
    if (type == int.class) {
      return 0;
    }
    if (type == float.class) {
      return 0f;
    }
    return null;
  }

  @Override
  public Object invoke(Object map, Method method, Object[] args) {
    // Dispatch is by name only, so all overloads of a name share one case.
    switch (method.getName()) {
      case "addCircle":
      case "addPolyline":
      case "addMarker":
      case "addTileOverlay":
        Object options = args[0];
        shapes.add(options);
        // The shape proxy closes over these options, so later setPoints or remove act on the
        // recorded entry itself.
        return proxy(method.getReturnType(), (shape, m, a) -> onShape(options, shape, m, a));
      case "clear":
        shapes.clear();
        return null;
      case "moveCamera":
      case "animateCamera":
        Object[] update = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
        target = (LatLng) update[0];
        // An update carrying only a target keeps the previous zoom.
        if (update.length > 1) {
          zoom = (Float) update[1];
        }
        return null;
      case "getCameraPosition":
        return new CameraPosition(target, zoom, 0, 0);
      case "getMapType":
        return mapType;
      case "setMapType":
        mapType = (Integer) args[0];
        return null;
      default:
        return nothing(method);
    }
  }

  private Object onShape(Object options, Object shape, Method method, Object[] args) {
    switch (method.getName()) {
      case "getPoints":
        // Hands out a copy, so edits by the caller do not reach the recorded options.
        return new ArrayList<>(((PolylineOptions) options).getPoints());
      case "setPoints":
        // Writes into the options' own list, so a test holding the PolylineOptions sees the new
        // points.
        List<LatLng> points = ((PolylineOptions) options).getPoints();
        points.clear();
        points.addAll((List<LatLng>) args[0]);
        return null;
      case "remove":
        shapes.remove(options);
        return null;
      case "zzb":
        return shape == args[0];
      default:
        return nothing(method);
    }
  }
}
