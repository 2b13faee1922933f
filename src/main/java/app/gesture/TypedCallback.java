/*
 * Implements many unrelated single-method interfaces in one class. Where a method switches on it,
 * the int kind set in the constructor picks the behaviour. The two extra constructors fix kind at
 * 22 or 23 and keep none of their arguments. Methods that ignore kind behave the same for every
 * instance. The static helpers are small independent utilities for strings, lists, parcels and
 * hashing.
 */
package app.gesture;

import analytics.AnalyticsCallback;
import android.database.Cursor;
import android.os.Parcel;

import callbacks.CallbackHub;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.datatransport.TransportRegistrar;
import com.yandex.div.internal.parser.ValueValidator;
import components.Container;
import components.InstanceFactory;

import io.appmetrica.analytics.impl.Jd_2;
import io.appmetrica.analytics.impl.Sd_2;
import io.appmetrica.analytics.impl.bl;

import java.util.ArrayList;

import listeners.ListenerGroup;
import loading.LoadInfo;
import loading.MediaData;
import mapping.Mapper;
import media.MediaFormat;
import org.xml.sax.Attributes;

import persistence.EventStore;
import xml.DocumentParser;
import yads.iv1;
import yads.ln3;
import yads.mq0;
import yads.rq0;
import yads.s21;

public final class TypedCallback implements TextInputLayout.e_2, InstanceFactory, EventStore.CursorMapper, CallbackHub.Listener, ValueValidator, Sd_2, ListenerGroup.Action, Mapper, rq0, s21 {
    public final int kind;

    public TypedCallback(int kind) {
        this.kind = kind;
    }

    public TypedCallback(AnalyticsCallback.EventTime eventTime, MediaFormat format) {
        this.kind = 22;
    }

    public TypedCallback(AnalyticsCallback.EventTime eventTime, LoadInfo loadInfo, MediaData mediaData) {
        this.kind = 23;
    }

    /**
     * Kinds 26 and 27 pick their own extractor sets; every other kind uses those from ln3.
     */
    @Override
    public mq0[] createExtractors() {
        switch (kind) {
            case 26:
                return yads.f0_2.a();
            case 27:
                return yads.i0_2.a();
            default:
                return ln3.a();
        }
    }

    @Override
    public boolean d(int i, int i1, int i2, int i3, int i4) {
        return false;
    }

    @Override
    public boolean a(int i, int i1, int i2, int i3, int i4) {
        return iv1.a(i, i1, i2, i3, i4);
    }

    @Override
    public Object create(Container container) {
        switch (kind) {
            default:
                return TransportRegistrar.c(container);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Both branches only cast obj to AnalyticsCallback and call getClass, which throws for
        // null or another type; nothing else happens.
        switch (kind) {
            case 22:
                ((AnalyticsCallback) obj).getClass();
                return;
            default:
                ((AnalyticsCallback) obj).getClass();
                return;
        }
    }

    @Override
    public io.appmetrica.analytics.impl.bl a(io.appmetrica.analytics.impl.G0_2 g02) {
        return Jd_2.b(g02);
    }

    @Override
    public Object apply(Object obj) {
        // Returns true when the cursor has at least one row.
        return Boolean.valueOf(((Cursor) obj).getCount() > 0);
    }

    @Override // ValueValidator
    public boolean isValid(Object obj) {
        // Kinds 7, 8, 10, 13 to 16 and any unlisted kind accept non-negative longs. Kind 11 needs
        // a strictly positive long, kind 9 a non-empty string, and kind 12 a non-negative double.
        // A value of the wrong type throws ClassCastException.
        switch (kind) {
            case 7:
                return ((Long) obj).longValue() >= 0;
            case 8:
                return ((Long) obj).longValue() >= 0;
            case 9:
                return ((String) obj).length() >= 1;
            case 10:
                return ((Long) obj).longValue() >= 0;
            case 11:
                return ((Long) obj).longValue() > 0;
            default:
                switch (kind) {
                    case 12:
                        return ((Double) obj).doubleValue() >= 0.0d;
                    case 13:
                        return ((Long) obj).longValue() >= 0;
                    case 14:
                        return ((Long) obj).longValue() >= 0;
                    case 15:
                        return ((Long) obj).longValue() >= 0;
                    case 16:
                        return ((Long) obj).longValue() >= 0;
                    default:
                        return ((Long) obj).longValue() >= 0;
                }
        }
    }

    public static int elementOrdinal(Attributes attributes, int index) {
        // Maps the attribute's local name to a DocumentParser.Attribute and returns its ordinal.
        String localName = attributes.getLocalName(index);
        return DocumentParser.Attribute.fromString(localName).ordinal();
    }

    public static int hash(int a, int b, int c) {
        // Example: hash(2, 3, 31) gives (2 + 3) * 31 = 155, since Integer.hashCode of an int is
        // the int itself; overflow wraps silently.
        return (Integer.hashCode(a) + b) * c;
    }

    public static IObjectWrapper asWrapper(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled after reading, so callers must not use it again.
        parcel.recycle();
        return asInterface;
    }

    public static Object fromEnd(int offset, ArrayList arrayList) {
        // offset counts from the end: 1 gives the last element, and 0 throws
        // IndexOutOfBoundsException.
        return arrayList.get(arrayList.size() - offset);
    }

    public static String concat3(String str, String str2, String str3) {
        StringBuilder sb3 = new StringBuilder(str);
        sb3.append(str2);
        sb3.append(str3);
        return sb3.toString();
    }

    public static void log(zzic z6, String str) {
        z6.zzaV().zzb().zza(str);
    }

    public static void appendAll(StringBuilder sb3, String str, String str2, String str3, String str4) {
        sb3.append(str);
        sb3.append(str2);
        sb3.append(str3);
        sb3.append(str4);
    }
}
