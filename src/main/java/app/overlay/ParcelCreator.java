package app.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.geo.GeoPoint;
import app.geo.GeoRegion;
import app.route.RouteData;
import app.route.RoutePoint;
import app.route.Waypoint;

/**
 * Parcelable creator shared by several classes; {@link #type} selects the class that is read or allocated.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Status status = null;
        int type = 0;
        switch (this.type) {

            case 0:
                return new ColorSpec(parcel);

            case 1:
                Dimension dimension = new Dimension();
                dimension.horizontal = parcel.readFloat();
                dimension.vertical = parcel.readFloat();
                dimension.horizontalUnit = DimensionUnit.fromOrdinal(parcel.readInt());
                dimension.verticalUnit = DimensionUnit.fromOrdinal(parcel.readInt());
                return dimension;

            case 2:
                IconOverlay icon = new IconOverlay(parcel);
                icon.scale = parcel.readFloat();
                icon.rotation = parcel.readFloat();
                icon.label = parcel.readString();
                icon.image = parcel.readParcelable(Bitmap.class.getClassLoader());
                icon.anchor = parcel.readParcelable(Dimension.class.getClassLoader());
                return icon;

            case 3:
                OverlayDocument media2 = new OverlayDocument(0);
                media2.a = (LayerGroup) parcel.readParcelable(Layer.class.getClassLoader());

                int id = parcel.readInt();
                media2.b = new HashMap(id);
                while (type < id) {
                    String url = parcel.readString();
                    Annotation2 annotation = (Annotation2) parcel.readParcelable(Annotation2.class.getClassLoader());
                    media2.b.put(url, annotation);
                    type++;
                }

                media2.c = parcel.readInt();
                String uri = parcel.readString();
                if (uri.equals("")) {
                    media2.d = null;
                } else {
                    media2.d = new File(uri);
                }

                return media2;

            case 4:
                LayerGroup group = new LayerGroup(parcel);
                group.h = parcel.readArrayList(Layer.class.getClassLoader());
                return group;

            case 5:
                TileOverlay tileOverlay = new TileOverlay(parcel);
                tileOverlay.h = parcel.readString();
                tileOverlay.i = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
                tileOverlay.j = parcel.readInt();
                tileOverlay.k = parcel.readFloat();
                tileOverlay.l = parcel.readArrayList(GeoPoint.class.getClassLoader());
                return tileOverlay;

            case 6:
                return new Tile(parcel);

            case 7:
                MarkerList markerList = new MarkerList(parcel);
                markerList.c = parcel.readArrayList(Marker2.class.getClassLoader());
                return markerList;

            case 8:
                MarkerCluster markerCluster = new MarkerCluster(parcel);
                markerCluster.h = (Marker2) parcel.readParcelable(Marker2.class.getClassLoader());
                return markerCluster;

            case 9:
                return new Route2(parcel);

            case 10:
                Polygon polygon = new Polygon(parcel);
                int id2 = parcel.readInt();
                if (id2 != 0) {
                    polygon.c = new ArrayList(id2);
                    for (int j = 0; j < id2; j++) {
                        ArrayList list = parcel.readArrayList(GeoPoint.class.getClassLoader());
                        polygon.c.add(list);
                    }
                }
                return polygon;

            case 11:
                Timeline timeline = new Timeline(parcel);
                timeline.c = parcel.readArrayList(Date.class.getClassLoader());
                return timeline;

            case 12:
                Anchor anchor = new Anchor(parcel);
                anchor.c = parcel.readFloat();
                return anchor;

            case 13:
                Annotation2 annotation2 = new Annotation2();
                annotation2.b = (Anchor) parcel.readParcelable(Anchor.class.getClassLoader());
                annotation2.a = (ColorSpec) parcel.readParcelable(ColorSpec.class.getClassLoader());
                annotation2.c = (IconOverlay) parcel.readParcelable(IconOverlay.class.getClassLoader());
                return annotation2;

            case 14:
                Metadata metadata = new Metadata();
                int id3 = parcel.readInt();
                metadata.a = new HashMap(id3);
                for (int k = 0; k < id3; k++) {
                    String url = parcel.readString();
                    String text = parcel.readString();
                    metadata.a.put(url, text);
                }
                return metadata;

            case 15: {
                // Safe-parcel object: fields are read by id until the end given by the header.
                int end = E1.b_2.J(parcel);

                long longValue = Long.MAX_VALUE;
                LocationRequest request = null;
                ArrayList items = null;
                String tag = null;
                String extraTag = null;
                boolean trust = false;
                boolean aware = false;
                boolean locationEnabled = false;
                boolean wayClassChanges = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        request = (LocationRequest) E1.b_2.h(parcel, header, LocationRequest.CREATOR);
                    } else if (fieldId == 5) {
                        items = E1.b_2.k(parcel, header, y1.c_2.CREATOR);
                    } else if (fieldId == 10) {
                        tag = E1.b_2.i(parcel, header);
                    } else if (fieldId == 13) {
                        extraTag = E1.b_2.i(parcel, header);
                    } else if (fieldId == 14) {
                        longValue = E1.b_2.D(parcel, header);
                    } else {
                        switch (fieldId) {
                            case '\b':
                                trust = E1.b_2.A(parcel, header);
                                break;
                            case '\t':
                                aware = E1.b_2.A(parcel, header);
                                break;
                            case '\f':
                                locationEnabled = E1.b_2.A(parcel, header);
                                break;
                            case '\u000b':
                                wayClassChanges = E1.b_2.A(parcel, header);
                                break;
                            default:
                                E1.b_2.H(parcel, header);
                                break;
                        }
                    }
                }
                E1.b_2.n(parcel, end);
                return new M1.j_2(request, items, trust, aware, tag, wayClassChanges, locationEnabled, extraTag, longValue);
            }

            case 16: {
                int end = E1.b_2.J(parcel);
                M1.m_2 defaultEntry = M1.o.b;
                List entries = M1.p_2.e;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                M1.h nested = null;
                int firstInt = 0;
                int secondInt = 0;
                int thirdInt = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        firstInt = E1.b_2.C(parcel, header);
                    } else if (fieldId == 2) {
                        secondInt = E1.b_2.C(parcel, header);
                    } else if (fieldId != 3) {
                        if (fieldId == 4) {
                            secondText = E1.b_2.i(parcel, header);
                        } else if (fieldId == 5) {
                            thirdInt = E1.b_2.C(parcel, header);
                        } else if (fieldId == 6) {
                            thirdText = E1.b_2.i(parcel, header);
                        } else if (fieldId == 7) {
                            nested = (M1.h) E1.b_2.h(parcel, header, M1.h.CREATOR);
                        } else if (fieldId != 8) {
                            E1.b_2.H(parcel, header);
                        } else {
                            entries = E1.b_2.k(parcel, header, u1.c_2.CREATOR);
                        }
                    } else {
                        firstText = E1.b_2.i(parcel, header);
                    }
                }
                E1.b_2.n(parcel, end);
                return new M1.h(firstInt, secondInt, firstText, secondText, thirdText, thirdInt, entries, nested);
            }

            case 17: {
                int end = E1.b_2.J(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) == 1) {
                        status = (Status) E1.b_2.h(parcel, header, Status.CREATOR);
                    } else {
                        E1.b_2.H(parcel, header);
                    }
                }
                E1.b_2.n(parcel, end);
                return new M1.q_2(status);
            }

            case 18:
                N.h savedState = new N.h(parcel);
                savedState.a = parcel.readInt();
                return savedState;

            case 19:
                RouteData routeData = new RouteData();
                routeData.a = parcel.readInt();
                routeData.b = parcel.readDouble();
                routeData.c = parcel.readDouble();
                routeData.d = parcel.readArrayList(Waypoint.class.getClassLoader());
                routeData.e = parcel.readArrayList(RoutePoint.class.getClassLoader());
                routeData.f = parcel.readArrayList(GeoPoint.class.getClassLoader());
                routeData.g = (GeoRegion) parcel.readParcelable(GeoRegion.class.getClassLoader());
                return routeData;

            case 20:
                RoutePoint routePoint = new RoutePoint();
                routePoint.a = parcel.readDouble();
                routePoint.b = parcel.readDouble();
                routePoint.c = parcel.readInt();
                routePoint.d = parcel.readInt();
                return routePoint;

            case 21:
                Waypoint waypoint = new Waypoint();
                waypoint.a = parcel.readInt();
                waypoint.b = parcel.readString();
                waypoint.c = parcel.readDouble();
                waypoint.d = parcel.readDouble();
                waypoint.e = (GeoPoint) parcel.readParcelable(GeoPoint.class.getClassLoader());
                return waypoint;

            case 22:
                String text = parcel.readString();
                text.getClass();
                return new O0.a_2(parcel.readInt(), text);

            case 23: {
                int end = E1.b_2.J(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) == 2) {
                        type = E1.b_2.C(parcel, header);
                    } else {
                        E1.b_2.H(parcel, header);
                    }
                }
                E1.b_2.n(parcel, end);
                O1.b_2 result = new O1.b_2();
                result.a = type;
                return result;
            }

            case 24:
                return new P0.a_2(parcel);

            case 25: {
                int end = E1.b_2.J(parcel);
                WorkSource workSource = new WorkSource();
                int priority = 102;
                long expireAt = Long.MAX_VALUE;
                long durationMillis = Long.MAX_VALUE;
                long intervalMillis = 3600000;
                String moduleId = null;
                M1.h impersonation = null;
                boolean waitForAccurateLocation = false;
                int granularity = 0;
                int throttleBehavior = 0;
                boolean bypass = false;
                long minUpdateIntervalMillis = 600000;
                long maxUpdateDelayMillis = 0;
                int maxUpdates = Integer.MAX_VALUE;
                float minUpdateDistanceMeters = 0.0f;
                long maxUpdateAgeMillis = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            priority = E1.b_2.C(parcel, header);
                            break;
                        case 2:
                            intervalMillis = E1.b_2.D(parcel, header);
                            break;
                        case 3:
                            minUpdateIntervalMillis = E1.b_2.D(parcel, header);
                            break;
                        case 4:
                        default:
                            E1.b_2.H(parcel, header);
                            break;
                        case 5:
                            expireAt = E1.b_2.D(parcel, header);
                            break;
                        case 6:
                            maxUpdates = E1.b_2.C(parcel, header);
                            break;
                        case 7:
                            E1.b_2.N(parcel, header, 4);
                            minUpdateDistanceMeters = parcel.readFloat();
                            break;
                        case 8:
                            maxUpdateDelayMillis = E1.b_2.D(parcel, header);
                            break;
                        case '\t':
                            waitForAccurateLocation = E1.b_2.A(parcel, header);
                            break;
                        case '\n':
                            durationMillis = E1.b_2.D(parcel, header);
                            break;
                        case 11:
                            maxUpdateAgeMillis = E1.b_2.D(parcel, header);
                            break;
                        case '\f':
                            granularity = E1.b_2.C(parcel, header);
                            break;
                        case '\r':
                            throttleBehavior = E1.b_2.C(parcel, header);
                            break;
                        case 14:
                            moduleId = E1.b_2.i(parcel, header);
                            break;
                        case 15:
                            bypass = E1.b_2.A(parcel, header);
                            break;
                        case 16:
                            workSource = (WorkSource) E1.b_2.h(parcel, header, WorkSource.CREATOR);
                            break;
                        case 17:
                            impersonation = (M1.h) E1.b_2.h(parcel, header, M1.h.CREATOR);
                            break;
                    }
                }
                E1.b_2.n(parcel, end);
                return new LocationRequest(priority, intervalMillis, minUpdateIntervalMillis, maxUpdateDelayMillis,
                        expireAt, durationMillis, maxUpdates, minUpdateDistanceMeters, waitForAccurateLocation,
                        maxUpdateAgeMillis, granularity, throttleBehavior, moduleId, bypass, workSource, impersonation);
            }

            case 26:
                return new Q0.a_2(parcel);

            case 27:
                return new Q0.b_2(parcel);

            case 28:
                return new R0.b_2(parcel);

            default:
                return new R0.c_2(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (type) {
            case 0:
                return new ColorSpec[i];

            case 1:
                return new Dimension[i];

            case 2:
                return new IconOverlay[i];

            case 3:
                return new OverlayDocument[i];

            case 4:
                return new LayerGroup[i];

            case 5:
                return new TileOverlay[i];

            case 6:
                return new Tile[i];

            case 7:
                return new MarkerList[i];

            case 8:
                return new MarkerCluster[i];

            case 9:
                return new Route2[i];

            case 10:
                return new Polygon[i];

            case 11:
                return new Timeline[i];

            case 12:
                return new Anchor[i];

            case 13:
                return new Annotation2[i];

            case 14:
                return new Metadata[i];

            case 15:
                return new M1.j_2[i];

            case 16:
                return new M1.h[i];

            case 17:
                return new M1.q_2[i];

            case 18:
                return new N.h[i];

            case 19:
                return new RouteData[i];

            case 20:
                return new RoutePoint[i];

            case 21:
                return new Waypoint[i];

            case 22:
                return new O0.a_2[i];

            case 23:
                return new O1.b_2[i];

            case 24:
                return new P0.a_2[i];

            case 25:
                return new LocationRequest[i];

            case 26:
                return new Q0.a_2[i];

            case 27:
                return new Q0.b_2[i];

            case 28:
                return new R0.b_2[i];

            default:
                return new R0.c_2[i];
        }
    }
}
