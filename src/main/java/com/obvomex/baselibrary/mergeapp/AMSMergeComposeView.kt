/*
 * Uses Compose to show a list of stores by name and reports the key of the store tapped. When
 * Google Play services are available, a 240dp map sits above the list. If coarse location is
 * granted, a last-location request is started with a completion listener built from the camera and
 * three remembered states. onLocationTaskComplete takes those states and a finished task. With a
 * usable location it fills latitude and longitude, moves the camera there, and sets the flag that
 * lets the map draw its marker.
 */
package com.obvomex.baselibrary.mergeapp

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.obvomex.app826201.premium.PremiumBillingListener
import com.obvomex.baselibrary.utils.ProvideThemeTextColor
import kotlin.jvm.internal.Ref

/**
 * The stores this app is merged with: a map at the user's place (where Google Play services and
 * the location permission are there) over the list of stores; a tap gives the store's key.
 */
class AMSMergeComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    private val composeView = ComposeView(context)

    init {
        // Fills this layout; all content comes later from createMergeView.
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [stores] as (name, key) pairs; [onStoreSelected] gets the key of the one tapped. */
    fun createMergeView(stores: List<Pair<String, String>>, onStoreSelected: (String) -> Unit) {
        // Checked once per createMergeView call; without Play services there is no map and no
        // location request, only the list.
        val withMap = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        // setContent replaces any earlier content, so calling createMergeView again rebuilds the
        // screen.
        composeView.setContent { ProvideThemeTextColor {
            Column(Modifier.fillMaxSize()) {
                if (withMap) {
                    val camera = rememberCameraPositionState()
                    // remember keeps these states across recompositions, so a location that has
                    // arrived is not lost on redraw.
                    val latitude = remember { mutableStateOf<Double?>(null) }
                    val longitude = remember { mutableStateOf<Double?>(null) }
                    val located = remember { mutableStateOf(false) }
                    // The Unit key runs this once when the map enters composition, not on every
                    // recomposition.
                    LaunchedEffect(Unit) {
                        // Without the permission nothing is requested, and the map stays at its
                        // default camera with no marker.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            @Suppress("UNCHECKED_CAST", "MissingPermission")
                            (LocationServices.getFusedLocationProviderClient(context).lastLocation as Task<Any?>)
                                .addOnCompleteListener(PremiumBillingListener(Ref.ObjectRef<Location>(), camera, latitude, longitude, located, 2))
                        }
                    }
                    GoogleMap(Modifier.fillMaxWidth().height(240.dp), cameraPositionState = camera) {
                        // onLocationTaskComplete sets located only after latitude and longitude,
                        // so the !! reads find values whenever the marker is drawn.
                        if (located.value) Marker(MarkerState(LatLng(latitude.value!!, longitude.value!!)))
                    }
                }
                // Weight 1 gives the list the height left under the map, or the whole height when
                // there is no map.
                LazyColumn(Modifier.weight(1f)) {
                    // Each pair is destructured as name, then key; only the key goes to
                    // onStoreSelected.
                    items(stores) { (name, key) ->
                        Text(name, Modifier.fillMaxWidth().clickable { onStoreSelected(key) }.padding(16.dp), fontSize = 16.sp)
                        Divider()
                    }
                }
            }
        } }
    }

    companion object {
        /** The last known location arrived: keep it, show it and move the map there. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onLocationTaskComplete(
            location: Ref.ObjectRef<*>, cameraState: CameraPositionState, latitude: MutableState<*>,
            longitude: MutableState<*>, located: MutableState<*>, task: Task<Any?>
        ) {
            // A failed task, a null result or a result that is not a Location ends here and leaves
            // the map unchanged.
            val place = (if (task.isSuccessful) task.result else null) as? Location ?: return
            (location as Ref.ObjectRef<Location>).element = place
            (latitude as MutableState<Double?>).value = place.latitude
            (longitude as MutableState<Double?>).value = place.longitude
            // Centres the camera on the place at zoom 12 before the flag below turns the marker
            // on.
            cameraState.position = CameraPosition.fromLatLngZoom(LatLng(place.latitude, place.longitude), 12f)
            (located as MutableState<Boolean>).value = true
        }
    }
}
