/*
 * Computes Sun and Moon positions from truncated periodic series, rise and set times for an
 * observer, and the circumstances of lunar and solar eclipses. setData fixes the UT Julian date,
 * the observer and t, the Julian centuries of terrestrial time since JD 2451545.0. sunLong and
 * moonLong turn t into longitudes and leave the anomalies and arguments in fields that getSun,
 * getMoon and later series read, so sunLong has to run first for the Moon series to see the
 * current solar anomaly. calcRiseSet turns a {longitude, latitude, distance, radius} vector into
 * first-guess rise and set times, and obtainAccurateRiseSet iterates it. The day-level methods
 * then check the results against the local day and retry from a neighbouring day, while the
 * eclipse methods work only from lunation counts and locals.
 */
package lorviTo.Package;

import absc.BsCalendar;
import absc.EclipseActivity;

import as.jcal.Calen;
import as.jcal.ICal;

import java.util.ArrayList;

/**
 * Not thread-safe in any sense: the lunar arguments and E are static and so shared by every
 * instance, while the time and observer fields are per instance and are overwritten by setData and
 * obtainAccurateRiseSet.
 */
public class SunMoonCalc {
    /**
     * Moon's mean elongation in radians, reduced to [0, 2π) by moonLong.
     */
    public static double m_phase;
    /**
     * Moon's mean anomaly in radians as set by moonLong; it is not reduced, which the sine and
     * cosine terms tolerate.
     */
    public static double m_anomaly;
    public static double m_node;
    /**
     * Eccentricity factor that scales terms containing the Sun's anomaly; written by moonLong.
     */
    public static double E;
    /**
     * Sun's mean anomaly in radians, written by sunLong and read by getSun, getMoon and moonLong.
     */
    public double s_anomaly = 0;
    /**
     * Sun's equation of centre in degrees, written by sunLong and added to the anomaly in getSun.
     */
    public static double c;
    /**
     * UT Julian date that calcRiseSet uses for sidereal time and for the day boundary jd0.
     */
    public double jd_UT = 0;
    /**
     * Julian centuries of terrestrial time since JD 2451545.0, the argument of every series here.
     */
    public double t = 0;
    /**
     * Seconds added to UT to get terrestrial time, from setData's polynomial.
     */
    public double TTminusUT = 0;
    /**
     * Observer longitude and latitude are stored in radians, east positive, by setData.
     */
    public double obsLon = 0;
    public double obsLat = 0;

    /**
     * Reduces degrees to [0, 360) with floor, so negatives wrap too: REV(-30) = -30 - (-1)·360 =
     * 330.
     */
    public static double REV(double x) {
        return x - Math.floor(x / 360) * 360;
    }

    /**
     * Maps any angle into [0, 2π). The first two branches avoid a division for values one turn out
     * of range: -1 becomes 5.283 and 7 becomes 0.717. Larger values use floor, so 20 becomes 20 -
     * 3·2π = 1.150.
     */
    public static double normalizeRadians(double r) {
        if (r < 0 && r >= -Math.PI * 2) {
            r = r + Math.PI * 2;
        }
        else if (r >= Math.PI * 2 && r < Math.PI * 4) {
            r = r - Math.PI * 2;
        } else if (r < 0 || r >= Math.PI * 2) {
            r = r - Math.floor(r * (1 / (Math.PI * 2))) * (Math.PI * 2);
            // Guards against rounding that leaves a tiny negative after the floor step.
            if (r < 0) {
                r += Math.PI * 2;
            }
        }
        return r;
    }

    /**
     * @param data ecliptic longitude and latitude in degrees, distance in AU and apparent radius in radians
     * @return rise and set as Julian dates (UT), or -1 for both when the body neither rises nor sets
     */
    public final double[] calcRiseSet(double[] data) {
        // tc is t in units of 100 centuries; the nested polynomial gives the mean obliquity
        // correction in arcseconds, which is divided by 3600 to get degrees.
        double tc = t / 100;
        double U = (((((((((2.45 * tc) + 5.79) * tc) + 27.87) * tc) + 7.12) * tc) + -39.05) * tc)
                + -249.67;
        U = (((U * tc) + -51.38) * tc) + 1999.25;
        U = ((((U * tc) + -1.55) * tc) + -4680.93) * tc;
        U /= 3600;
        double epsilon = U + 23.4392911111111;//epsilon = obliquity of ecliptic
        epsilon *= Math.PI / 180;
        // Nutation in obliquity, in degrees, from the Moon's node term and a second solar term.
        double deltaEps = 0.002558 * Math.cos(Math.toRadians(124.90 - (1934.134 * t) + 0.002063 * t * t)) -
                0.00015339 * Math.cos(Math.toRadians(201.11 + (72001.5377 * t) + 0.00057 * t * t));
        epsilon += deltaEps * (Math.PI / 180);
        // These conversions write back into the caller's array, so the vector from getSun or
        // getMoon is left in radians after this call.
        data[0] *= Math.PI / 180;//ecliptic longitude
        data[1] *= Math.PI / 180;//ecliptic latitude
        double cosB = Math.cos(data[1]);
        // Spherical to rectangular ecliptic coordinates scaled by the distance in AU; the rotation
        // below turns about the x axis, so x is reused unchanged.
        double x = data[2] * Math.cos(data[0]) * cosB;
        double y = data[2] * Math.sin(data[0]) * cosB;
        double z = data[2] * Math.sin(data[1]);
        //rotate to equatorial coordinates
        double ye = Math.cos(epsilon) * y - Math.sin(epsilon) * z;
        double ze = y * Math.sin(epsilon) + z * Math.cos(epsilon);
        //Greenwich mean sidereal time in radians plus observer longitude
        double jd0 = Math.floor(jd_UT - .5) + .5;
        double tc0 = (jd0 - 2451545.0) / 36525.0;
        // The sum is in seconds of time; dividing by 240 turns it into degrees, since 86400 s span
        // 360°.
        double theta = ((((-6.2e-06 * tc0) + 0.093104) * tc0 + 8640184.812866) * tc0 + 24110.54841
                + ((((-1.86e-05 * tc0) + 0.186208) * tc0 + 8640184.812866) / 3155760000.0 + 1) * ((jd_UT - jd0) * 86400.0))
                * (1.0 / 240) * (Math.PI / 180) + obsLon;
        //observer position, Earth radius expressed in AU
        double[] tmp = new double[3];
        tmp[0] = Math.cos(obsLat) * 4.263520978299403e-05 * Math.cos(theta);
        tmp[1] = Math.cos(obsLat) * 4.263520978299403e-05 * Math.sin(theta);
        tmp[2] = Math.sin(obsLat) * 4.263520978299403e-05;
        // Subtracting the observer's geocentric vector gives topocentric coordinates, which
        // matters for the Moon's parallax and little for the Sun.
        double dx = x - tmp[0];
        double dy = ye - tmp[1];
        double dz = ze - tmp[2];
        double alpha = 0;//alpha is right ascension
        double delta;
        // When dx and dy are both zero the body is at a celestial pole, so the declination is ±90°
        // by the sign of dz and the right ascension stays 0.
        if ((dz < 0)) {
            delta = -Math.PI / 2;
        } else {
            delta = Math.PI / 2;
        }
        if (dy != 0 || dx != 0) {
            alpha = Math.atan2(dy, dx);
            delta = Math.atan2(dz / Math.sqrt((dx * dx) + (dy * dy)), 1);
        }
        //altitude of -34' refraction minus the apparent radius
        double h0 = (Math.sin(-0.009890199094634533 - data[3])
                - Math.sin(obsLat) * Math.sin(delta)) / (Math.cos(obsLat) * Math.cos(delta));
        if (Math.abs(h0) <= 1) {
            // h3 is the half-arc above the horizon; rise is at alpha - h3 and set at alpha + h3 in
            // hour angle, measured from the current sidereal angle theta.
            double h3 = Math.abs(Math.acos(h0));
            //converts an hour angle in radians to days of mean solar time
            double u = normalizeRadians(alpha - h3 - theta) * 0.1587203964997833;
            double v = normalizeRadians(alpha + h3 - theta) * 0.1587203964997833;
            // u1 and v1 are the same events one sidereal turn earlier, so they fall before jd_UT.
            // For example, a difference of 6 rad gives u = 0.952 days and u1 = (6 - 2π)·0.15872 =
            // -0.045 days.
            double u1 = (normalizeRadians(alpha - h3 - theta) - 2 * Math.PI) * 0.1587203964997833;
            double v1 = (normalizeRadians(alpha + h3 - theta) - 2 * Math.PI) * 0.1587203964997833;
            // The earlier event is kept only if it stays on jd0's UT day and lies nearer jd_UT
            // than the later one; otherwise the later one is used.
            if (jd0 != Math.floor(jd_UT + u1 - .5) + .5 || Math.abs(u1) >= Math.abs(u)) {
                u1 = u;
            }
            if (jd0 != Math.floor(jd_UT + v1 - .5) + .5 || Math.abs(v1) >= Math.abs(v)) {
                v1 = v;
            }
            u = u1 + jd_UT;
            v = v1 + jd_UT;
            return new double[]{u, v};
        } else {
            // Both -1 serve as the sentinel checked by obtainAccurateRiseSet and the day-level
            // methods.
            return new double[]{-1, -1};
        }
    }

    /**
     * Returns the vector calcRiseSet expects: longitude in degrees, latitude in degrees, distance
     * in AU and angular radius in radians. The distance and latitude series read the static lunar
     * arguments and E as they stand when called, then moonLong refreshes them while the result is
     * built.
     */
    public final double[] getMoon() {
        // The series gives the horizontal parallax in degrees; one over its sine is the distance
        // in Earth radii.
        double m_dist = 1 / Math.sin(Math.toRadians(0.950724 + 0.051818 * Math.cos(m_anomaly) +
                0.009531 * Math.cos(2 * m_phase - m_anomaly) + 0.007843 * Math.cos(2 * m_phase) +
                0.002824 * Math.cos(2 * m_anomaly) + 0.000857 * Math.cos(2 * m_phase + m_anomaly) +
                0.000533 * E * Math.cos(2 * m_phase - s_anomaly) + 0.000401 * E * Math.cos(2 * m_phase - m_anomaly - s_anomaly) +
                0.00032 * E * Math.cos(m_anomaly - s_anomaly) - 0.000271 * Math.cos(m_phase) - 0.000264 * E * Math.cos(s_anomaly + m_anomaly) -
                0.000198 * Math.cos(2 * m_node - m_anomaly) + 0.000173 * Math.cos(3 * m_anomaly) + 0.000167 * Math.cos(4 * m_phase - m_anomaly)
        ));
        double m_lat = (5.128189 * Math.sin(m_node) + 0.280606 * Math.sin(m_node + m_anomaly) + 0.277693 * Math.sin(m_anomaly - m_node)
                + 0.173238 * Math.sin(2 * m_phase - m_node) + 0.055413 * Math.sin(2 * m_phase + m_node - m_anomaly) +
                0.046272 * Math.sin(2 * m_phase - m_node - m_anomaly) + 0.032573 * Math.sin(2 * m_phase + m_node) +
                0.017198 * Math.sin(2 * m_anomaly + m_node) + 0.009267 * Math.sin(2 * m_phase + m_anomaly - m_node) +
                0.008823 * Math.sin(2 * m_anomaly - m_node) + 0.008247 * E * Math.sin(2 * m_phase - s_anomaly - m_node) +
                0.004323 * Math.sin(2 * (m_phase - m_anomaly) - m_node) + 0.0042 * Math.sin(2 * m_phase + m_node + m_anomaly) +
                0.003372 * E * Math.sin(m_node - s_anomaly - 2 * m_phase) + 0.002472 * E * Math.sin(2 * m_phase + m_node - s_anomaly - m_anomaly) +
                0.002222 * E * Math.sin(2 * m_phase + m_node - s_anomaly) + 0.002072 * E * Math.sin(2 * m_phase - m_node - s_anomaly - m_anomaly)
        );
        // Earth radii are turned into km and then into AU; the angular radius uses the Moon's
        // radius in km over the distance in km.
        return new double[]{moonLong(), m_lat, m_dist * 6378.1366 / 149597870.691, Math.atan(1737.4 / (m_dist * 6378.1366))};
    }

    /**
     * @param jd_UT    Julian date
     * @param obsLat   latitude in degrees
     * @param obsLon   longitude in degrees, east is positive
     * @param timeZone time zone in hours
     * @return moonrise and moonset as Julian dates in local time
     */
    public double[] getMoonRiseSet(double jd_UT, double obsLat, double obsLon, double timeZone) {
        // timeZone becomes days, so jd_UT - timeZone is the UT instant of the given local date.
        timeZone /= 24;
        setData(jd_UT - timeZone, new double[]{obsLat, obsLon});
        // new0 is the integer Julian day of the local date, and the accepted window is [new0 -
        // 0.5, new0 + 0.5) in local time, midnight to midnight.
        double new0 = Math.floor(jd_UT + .5);
        double new0_UT1 = new0 - .5;//start of the day
        double new0_UT2 = new0 + .5;//start of the next day
        double[] data = calcRiseSet(getMoon());
        // Each first guess is refined with five iterations; a guess of -1 or a refinement that
        // does not converge comes back as -1.
        double[] rs = new double[]{obtainAccurateRiseSet(data[0], 0, 5, false), obtainAccurateRiseSet(data[1], 1, 5, false)};
        // rs holds UT times, so timeZone is added before each comparison with the local window.
        if ((!((rs[0] + timeZone) >= new0_UT1 && (rs[0] + timeZone) < new0_UT2)) || (!((rs[1] + timeZone) >= (new0_UT1) && (rs[1] + timeZone) < (new0_UT2)))) {
            //retry from the neighbouring day
            setData(new0 + (((rs[0] + timeZone) >= new0_UT2) || ((rs[1] + timeZone) >= new0_UT2) ? -1 : 1) - timeZone, obsLat, obsLon);
            data = calcRiseSet(getMoon());
            for (int i = 0; i < 2; i++) {
                if (!((rs[i] + timeZone) >= new0_UT1 && (rs[i] + timeZone) < new0_UT2)) {
                    //recompute only the event that fell outside the day
                    rs[i] = obtainAccurateRiseSet(data[i], i, 5, false);
                    if (!((rs[i] + timeZone) >= new0_UT1 && (rs[i] + timeZone) < new0_UT2)) {
                        //no such event on this day
                        rs[i] = new0_UT1;
                    }
                }
            }
        }
        for (int i = 0; i < 2; i++) {
            // Only real events are shifted from UT to local time.
            rs[i] += (rs[i] != -1 && rs[i] != new0_UT1) ? (timeZone) : 0;
        }
        return rs;
    }

    /**
     * Returns the vector calcRiseSet expects, with latitude 0. sunLong runs first because it sets
     * s_anomaly and c, which the distance formula reads.
     */
    public final double[] getSun() {
        double sunLong = sunLong();
        double e = 0.016708617 - 4.2037e-05 * t - 1.236e-07 * t * t;//eccentricity of Earth's orbit
        // Radius vector from the conic formula, with the true anomaly taken as the mean anomaly
        // plus c converted to radians.
        double dist = (1.0 - e * e) * 1.000001018 / (e * Math.cos(s_anomaly + c * (Math.PI / 180)) + 1.0);
        // The angular radius is the Sun's radius in km over the distance in km.
        return new double[]{sunLong, 0.0, dist, Math.atan(696000.0 / (dist * 149597870.691))};
    }

    /**
     * jd is a local Julian date and timeZone is in hours; only the time is set, so the stored
     * observer is kept.
     */
    public double[] getSunMoonLong(double jd, double timeZone) {
        setData(jd - timeZone / 24.0);
        // Java evaluates the initializer left to right, so sunLong sets s_anomaly before moonLong
        // uses it; both results are reduced to [0, 360).
        return new double[]{normalizeLatLong(sunLong()), normalizeLatLong(moonLong())};
    }

    /**
     * @param jd_UT1    Julian date
     * @param latitude  of observer location in degrees
     * @param longitude of observer location in degrees
     * @param timeZone  local time zone - GMT in hours
     * @param riseOnly  when true only the sunrise is computed
     * @return sunrise and sunset as Julian dates in local time
     */
    public double[] getSunriseSet(double jd_UT1, double latitude, double longitude, double timeZone, boolean... riseOnly) {
        timeZone /= 24;
        setData(jd_UT1 - timeZone, latitude, longitude);
        // The window is the local day of jd_UT1, as the events are compared in local time: j3 is
        // the integer day at its noon, j2 the preceding midnight, and dayEnd one second before
        // the next midnight.
        double j3 = Math.floor(jd_UT1 + .5);
        double j2 = j3 - .5;
        double dayEnd = .5 + j3 - 1.0 / 86400;
        // riseOnly is optional; only a single true argument turns on rise-only mode.
        boolean onlyRise = riseOnly.length == 1 && riseOnly[0];
        double[] temp = calcRiseSet(getSun());
        double[] temp2 = new double[2];
        // The Sun is refined with three iterations against the five used for the Moon.
        temp2[0] = obtainAccurateRiseSet(temp[0], 0, 3, true);
        temp2[1] = onlyRise ? 0.0 : obtainAccurateRiseSet(temp[1], 1, 3, true);
        // The first attempt is kept so its time of day can be averaged in if the retry also fails.
        double[] first = temp2.clone();
        // Sunrise is expected between local midnight j2 and noon j3, and sunset between noon and
        // dayEnd; any breach triggers a retry.
        if (temp2[0] + timeZone < j2 || temp2[0] + timeZone > j3 || temp2[1] + timeZone < j3 || temp2[1] + timeZone > dayEnd) {
            //retry from the neighbouring day
            setData(j3 + (!(temp2[0] + timeZone > j3) && !(temp2[1] + timeZone > dayEnd) ? 1 : -1) - timeZone, latitude, longitude);
            temp = calcRiseSet(getSun());
            for (int i = 0; i < (onlyRise ? 1 : 2); i++) {
                // After the retry an event only has to lie anywhere in the local day, not in its
                // half.
                if (temp2[i] + timeZone < j2 || temp2[i] + timeZone > dayEnd) {
                    temp2[i] = obtainAccurateRiseSet(temp[i], i, 3, true);
                    if (temp2[i] + timeZone < j2 || temp2[i] + timeZone > dayEnd) {
                        //average the time of day of both attempts
                        temp2[i] = Math.floor(j2) + (temp2[i] - Math.floor(temp2[i]) + (first[i] - Math.floor(first[i]))) / 2.0;
                    }
                }
            }
        }
        double[] result = new double[2];
        // -1 stays unshifted so callers can still detect an event that does not occur.
        result[0] = temp2[0] + (temp2[0] != -1 ? timeZone : 0);
        result[1] = temp2[1] + (temp2[1] == -1 ? 0 : timeZone);
        return result;
    }

    /**
     * Lunar eclipses of the given year.
     */
    public ArrayList<EclipseActivity.EclipseInfo> moonEclipse_1adY(int year) {
        ArrayList<EclipseActivity.EclipseInfo> list = new ArrayList<>();
        // k counts lunations from 1900, truncated toward zero; the year 2000 gives 1236.85, so k =
        // 1236.
        double k = (long) ((year - 1900) * 12.3685);//lunations since 1900
        // t here is centuries from 1899.5, local to this method; it shadows the field.
        double t = (year - 1899.5) / 100.0;
        double t2 = t * t;
        double t3 = t2 * t;
        double jdFraction = 0.0001178 * t2 - 1.55e-07 * t3 + 0.75933 + 0.53058868 * k - 0.000837 * t - 0.000335 * t2;
        // The day count is split into whole and fractional parts, keeping the large base apart
        // from the fraction.
        double jdWhole = (long) jdFraction;
        double jdBase = 29.0 * k + 2415020.0 + jdWhole;
        double frac = jdFraction - jdWhole;
        // Each argument keeps only the fractional revolution of its per-lunation rate times k,
        // turned into degrees, to limit precision loss for large k.
        double sunRevs = 0.08084821133 * k;
        double sunAnomaly = (sunRevs - (int) sunRevs) * 360.0 + 359.2242 - 3.33e-05 * t2 - 3.47e-06 * t3;
        double moonRevs = k * 0.07171366128;
        double moonAnomaly = (moonRevs - (long) moonRevs) * 360.0 + 306.0253 + 0.0107306 * t2 + 1.236e-05 * t3;
        double latRevs = k * 0.08519585128;
        double moonLat = (latRevs - (long) latRevs) * 360.0 + 21.2964 - t2 * 0.0016528 - t3 * 2.39e-06;
        //odd half lunations are full moons
        for (int i = 1; i < 28; i += 2) {
            double jd = i * 14 + jdBase;
            double half = i / 2.0;
            //degrees to radians with a truncated pi
            double m = (sunAnomaly + 29.10535608 * half) * 0.017453292500000002;
            double mp = (moonAnomaly + 385.81691806 * half) * 0.017453292500000002;
            double f = (half * 390.67050646 + moonLat) * 0.017453292500000002;
            // corr collects the fraction, the step increment and the periodic corrections to the
            // full-moon instant, in days.
            double corr = frac + 0.765294 * i - Math.sin(mp) * 0.4068 + (0.1734 - 0.000393 * t) * Math.sin(m);
            double mp2 = mp * 2.0;
            corr = corr + Math.sin(mp2) * 0.0161;
            double f2 = f * 2.0;
            corr = corr - Math.sin(f2) * 0.0104;
            double mMinus = m - mp;
            corr = corr - Math.sin(mMinus) * 0.0074;
            double mPlus = m + mp;
            corr = corr - Math.sin(mPlus) * 0.0051;
            double m2 = 2.0 * m;
            corr = corr + Math.sin(m2) * 0.0021 + 0.00034722222222222224;
            // The whole part of corr moves into jdDay and only the fraction is kept for the time
            // of day.
            double whole = (long) corr;
            double jdDay = jd + whole;
            double dayFrac = corr - whole;
            // Only full moons near a node can give an eclipse; larger |sin F| skips the geometry
            // entirely.
            if (Math.abs(Math.sin(f)) <= 0.36) {
                double p = 5.19595 - Math.cos(m) * 0.0048 + Math.cos(m2) * 0.002 - Math.cos(mp) * 0.3283
                        - Math.cos(mPlus) * 0.006 + Math.cos(mMinus) * 0.0041;
                double q = Math.sin(m) * 0.207 + Math.sin(m2) * 0.0024 - Math.sin(mp) * 0.039
                        + Math.sin(mp2) * 0.0115 - Math.sin(mPlus) * 0.0073 - Math.sin(mMinus) * 0.0067
                        + Math.sin(f2) * 0.0117;
                // gamma is the absolute least distance of the Moon's centre from the shadow axis,
                // in the units of the radius terms below.
                double gamma = Math.abs(p * Math.sin(f) + q * Math.cos(f));
                double u = Math.cos(m) * 0.0046 + 0.0059 - Math.cos(mp) * 0.0182 + Math.cos(mp2) * 0.0004
                        - Math.cos(mPlus) * 0.0005;
                double penumbralRadius = u + 1.5572;
                double penumbralMagnitude = (penumbralRadius - gamma) / 0.545;
                // A negative penumbral magnitude means the Moon misses the penumbra, so nothing is
                // added.
                if (!(penumbralMagnitude < 0.0)) {
                    double umbralRadius = 1.0129 - u;
                    double umbralMagnitude = (umbralRadius - gamma) / 0.545;
                    double totalRadius = 0.4679 - u;
                    // n scales radius differences to semi-durations, and its value changes with
                    // the Moon's anomaly.
                    double n = (Math.cos(mp) * 0.04 + 0.5458) / 60.0;
                    double gamma2 = gamma * gamma;
                    double penumbralSemiDuration = Math.sqrt(penumbralRadius * penumbralRadius - gamma2) / n;
                    // When the umbral magnitude is not positive, or not above 1 for totality, the
                    // radius itself is stored instead of a duration.
                    double partialSemiDuration = umbralMagnitude > 0.0 ? Math.sqrt(umbralRadius * umbralRadius - gamma2) / n : umbralRadius;
                    double totalSemiDuration = umbralMagnitude > 1.0 ? Math.sqrt(totalRadius * totalRadius - gamma2) / n : totalRadius;
                    //Julian day to calendar date
                    double dayFraction = dayFrac + 0.5;
                    if (dayFraction >= 1.0) {
                        dayFraction -= 1.0;
                        jdDay += 1.0;
                    }
                    // alpha is the Gregorian century correction; b counts days from a fixed
                    // origin, and years, months and days are peeled off with 365.25 and 30.61
                    // days.
                    double alpha = (long) (jdDay / 36524.25 - 51.12264);
                    double b = jdDay + 1.0 + alpha - (long) (alpha / 4.0) + 1524.0;
                    double years = (long) (b / 365.25 - 0.3343);
                    double days = b - (long) (365.25 * years);
                    double months = (long) (days / 30.61);
                    double day = days - (long) (30.61 * months) + dayFraction;
                    double month = months - 1.0;
                    double yr = years - 4716.0;
                    // Months are counted from March here: values above 13.5 wrap into January and
                    // February, and those two months belong to the following year.
                    if (months > 13.5) {
                        month -= 12.0;
                    }
                    if (month < 2.5) {
                        yr += 1.0;
                    }
                    // The time of day comes from day's fraction; hours, minutes and seconds are
                    // each truncated, not rounded.
                    double hours = (day - (long) day) * 24.0;
                    int hour = (int) hours;
                    double minutes = (hours - hour) * 60.0;
                    int minute = (int) minutes;
                    double seconds = (minutes - minute) * 60.0;
                    int[] time = {hour, minute, (int) seconds};
                    int[] date = {(int) yr, (int) month, (int) day};
                    list.add(new EclipseActivity.EclipseInfo(date, time, penumbralMagnitude, umbralMagnitude,
                            penumbralSemiDuration, partialSemiDuration, totalSemiDuration, new boolean[]{true}));
                }
            }
        }
        return list;
    }

    /**
     * Returns the Moon's longitude in degrees, not reduced to one turn, and on the way stores the
     * elongation, anomaly, argument of latitude and E in the static fields. It reads s_anomaly, so
     * sunLong must have run for the same t.
     */
    public final double moonLong() {
        m_phase = normalizeRadians((445267.1115168 * t + 297.8502042 - 0.00163 * t * t + t * t * t / 538841.0
                - t * t * t * t / 6.5194E07) * (Math.PI / 180));
        m_anomaly = (477198.8676313 * t + 134.9634114 + 0.008997 * t * t + t * t * t / 69699.0
                - t * t * t * t / 1.4712E07) * (Math.PI / 180);
        m_node = (483202.0175273 * t + 93.2720993 - 0.0034029 * t * t - t * t * t / 3.526E06
                + t * t * t * t / 8.6331E08) * (Math.PI / 180);
        // E falls linearly with time; at t = 0 it is 1 - 0.002495 - 0.00000752 = 0.99749748.
        E = 1.0 - ((t + 1.0) * 7.52e-06 + 0.002495) * (t + 1.0);
        double lon = 481267.8811958 * t + 218.31664563 - 0.00146639 * t * t + t * t * t / 540135.03
                - t * t * t * t / 6.51937704E07
                + (Math.sin(m_anomaly) * 6.28875 + Math.sin(m_phase * 2.0 - m_anomaly) * 1.274018
                + Math.sin(m_phase * 2.0) * 0.658309)
                + (Math.sin(m_anomaly * 2.0) * 0.213616 - E * 0.185596 * Math.sin(s_anomaly)
                - Math.sin(m_node * 2.0) * 0.114336)
                + (Math.sin(m_phase * 2.0 - m_anomaly * 2.0) * 0.058793
                + E * 0.057212 * Math.sin(m_phase * 2.0 - m_anomaly - s_anomaly)
                + Math.sin(m_phase * 2.0 + m_anomaly) * 0.05332)
                + (E * 0.045874 * Math.sin(m_phase * 2.0 - s_anomaly)
                + E * 0.041024 * Math.sin(m_anomaly - s_anomaly) - Math.sin(m_phase) * 0.034718
                - E * 0.030465 * Math.sin(s_anomaly + m_anomaly))
                + (Math.sin((m_phase - m_node) * 2.0) * 0.015326
                - Math.sin(m_node * 2.0 + m_anomaly) * 0.012528 - Math.sin(m_node * 2.0 - m_anomaly) * 0.01098
                + Math.sin(m_phase * 4.0 - m_anomaly) * 0.010674)
                + (Math.sin(m_anomaly * 3.0) * 0.010034 + Math.sin(m_phase * 4.0 - m_anomaly * 2.0) * 0.008548)
                + (-E * 0.00791 * Math.sin(s_anomaly - m_anomaly + m_phase * 2.0)
                - E * 0.006783 * Math.sin(m_phase * 2.0 + s_anomaly) + Math.sin(m_anomaly - m_phase) * 0.005162
                + E * 0.005 * Math.sin(s_anomaly + m_phase))
                + (Math.sin(m_phase * 4.0) * 0.003862
                + E * 0.004049 * Math.sin(m_anomaly - s_anomaly + m_phase * 2.0)
                + Math.sin((m_anomaly + m_phase) * 2.0) * 0.003996
                + Math.sin(m_phase * 2.0 - m_anomaly * 3.0) * 0.003665)
                + (E * 0.002695 * Math.sin(m_anomaly * 2.0 - s_anomaly)
                + Math.sin(m_anomaly - (m_node + m_phase) * 2.0) * 0.002602)
                + (E * 0.002396 * Math.sin((m_phase - m_anomaly) * 2.0 - s_anomaly)
                - Math.sin(m_anomaly + m_phase) * 0.002349);
        // Terms with the Sun's anomaly taken twice are scaled by E squared.
        lon = lon + (E * E * 0.002249 * Math.sin((m_phase - s_anomaly) * 2.0)
                - E * 0.002125 * Math.sin(m_anomaly * 2.0 + s_anomaly));
        lon = lon + (-E * E * 0.002079 * Math.sin(s_anomaly * 2.0)
                + E * E * 0.002059 * Math.sin((m_phase - s_anomaly) * 2.0 - m_anomaly))
                + (Math.sin(m_anomaly + (m_phase - m_node) * 2.0) * -0.001773
                - Math.sin((m_node + m_phase) * 2.0) * 0.001595)
                + (E * 0.00122 * Math.sin(m_phase * 4.0 - s_anomaly - m_anomaly)
                - Math.sin((m_anomaly + m_node) * 2.0) * 0.00111);
        //nutation in longitude
        return lon + (Math.sin((124.9 - 1934.134 * t + 0.002063 * t * t) * (Math.PI / 180)) * -0.0047785
                - Math.sin((72001.5377 * t + 201.11 + 0.00057 * t * t) * (Math.PI / 180)) * 0.0003667);
    }

    /**
     * REV already returns [0, 360) for finite input, so the extra 360 applies only to a negative
     * result: 725 becomes 5.
     */
    public double normalizeLatLong(double angle) {
        double reduced = REV(angle);
        return reduced + (reduced < 0.0 ? 360.0 : 0.0);
    }

    /**
     * @param index 0 for the rise, 1 for the set
     * @return the refined time, or -1 when it does not converge
     */
    public final double obtainAccurateRiseSet(double time, int index, int iteration, boolean onSun) {
        double[] data;
        double dif = -1;
        int i = 0;
        // The update runs after i++, so on exit time already holds the last recomputed estimate,
        // which is what is returned.
        for (; i < iteration; time = data[index]) {
            // A -1 estimate means no event and is passed straight through.
            if (time == -1)
                return time;
            jd_UT = time;
            t = ((time + TTminusUT / 86400.0) - 2451545.0) / 36525.0;
            if (onSun) {
                data = calcRiseSet(getSun());
            } else {
                // For the Moon, getSun runs first only to refresh s_anomaly for the Moon series.
                getSun();
                data = calcRiseSet(getMoon());
            }
            dif = Math.abs(time - data[index]);
            i++;
        }
        // Converges only if the last two estimates agree within one second; otherwise -1, which is
        // also the result when the last estimate is -1 itself.
        return dif > (1.0 / 86400) ? -1 : time;
    }

    /**
     * @param udt1   Julian date in UT
     * @param values latitude,longitude in degrees
     */
    public final void setData(double udt1, double... values) {
        // With no coordinates, or any count other than two, the previous observer is kept.
        if (values.length == 2) {
            obsLat = Math.toRadians(values[0]);
            obsLon = Math.toRadians(values[1]);
        }
        int[] data = ICal.JD_to_gregorian(udt1, true);
        // e is the decimal year, with months taken as 30 days: for 16 July 2000 it is 2000 + (6 +
        // 16/30)/12 = 2000.544.
        double e = data[0] + ((data[1] - 1) + data[2] / 30.0) / 12.0;
        double e2 = e * e;
        double e3 = e2 * e;
        double e4 = e3 * e;
        //difference between terrestrial time and UT in seconds
        TTminusUT = e * 2523.256625418965 + -1027175.3477559977 - 1.885686849058459 * e2
                + 5.869246227888417e-05 * e3 + 3.3379295816475025e-07 * e4 + 1.7758961671447929e-10 * e2 * e3
                - e2 * 2.7889902806153024e-13 * e4 + e3 * 1.0224295822336825e-16 * e4 - 1.2528102370680435e-20 * e4 * e4;
        // Sets the day of the calculation; every later series reads t, which includes the TT minus
        // UT offset in days.
        jd_UT = udt1;
        t = (udt1 + TTminusUT / (60 * 60 * 24) - 2451545.0) / 36525;
    }

    /**
     * @param time date as {year, month, day}
     * @return the solar eclipse near that date, or null when there is none
     */
    public EclipseActivity.SolarEclipseInfo solarEclipse_1day(int[] time) {
        // k is the lunation number counted from 2000 at the given date, floored toward earlier new
        // moons.
        int k = (int) Math.floor((Utils.ToDecimalYear(time) - 2000) * 12.3685);
        double t = k / 1236.85;
        double t2 = t * t, t3 = t2 * t, t4 = t3 * t;
        // jedi is the mean new moon of lunation k as a Julian date.
        double jedi = 2451550.09766 + 29.530588861 * k + 0.00015437 * t2 - 0.00000015 * t3 +
                0.00000000073 * t4;
        double e = 1.0 - 0.002516 * t - 0.0000074 * t * t;
        double m_anomaly_2 = Utils.ToRadians(Utils.ToReducedAngle(29.1053567 * k + 2.5534 - 1.4e-6 * t2 - 1.1e-7 * t3));
        double m_anomaly_1 = Utils.ToRadians(Utils.ToReducedAngle(385.81693528 * k + 201.5643 + 0.0107582 * t2
                + 0.00001238 * t3 - 0.000000058 * t4));
        double f = Utils.ToReducedAngle(390.67050284 * k + 160.7108 - 0.0016118 * t2 - 0.00000227 * t3 +
                t4 * 0.000000011);
        double omega = Utils.ToRadians(Utils.ToReducedAngle(124.7746 - 1.56375588 * k + 0.0020672 * t2 + t3 * 0.00000215));
        // p1 is the argument of latitude adjusted by the node term.
        double p1 = Utils.ToRadians(Utils.ToReducedAngle(f - Math.sin(omega) * 0.02665));
        double a1 = Utils.ToRadians(Utils.ToReducedAngle(k * 0.107408 + 299.77 - t2 * 0.009173));
        double m_distance = 0.2070 * e * Math.sin(m_anomaly_2)
                + 0.0024 * e * Math.sin(2 * m_anomaly_2)
                - 0.0392 * Math.sin(m_anomaly_1)
                + 0.0116 * Math.sin(2 * m_anomaly_1)
                - 0.0073 * e * Math.sin(m_anomaly_1 + m_anomaly_2)
                + 0.0067 * e * Math.sin(m_anomaly_1 - m_anomaly_2)
                + 0.0118 * Math.sin(2 * p1);
        double m_latitude = 5.2207
                - 0.0048 * e * Math.cos(m_anomaly_2)
                + 0.0020 * e * Math.cos(2 * m_anomaly_2)
                - 0.3299 * Math.cos(m_anomaly_1)
                - 0.0060 * e * Math.cos(m_anomaly_1 + m_anomaly_2)
                + 0.0041 * e * Math.cos(m_anomaly_1 - m_anomaly_2);
        double q = Math.abs(Math.cos(p1));
        //gamma: least distance of the shadow axis from the Earth's centre
        double gamma = (m_distance * Math.cos(p1) + m_latitude * Math.sin(p1)) * (1.0 - q * 0.0048);
        double u = 0.0046 * e * Math.cos(m_anomaly_2)
                + 0.0059
                - 0.0182 * Math.cos(m_anomaly_1)
                + 0.0004 * Math.cos(2 * m_anomaly_1)
                - 0.0005 * Math.cos(m_anomaly_1 + m_anomaly_2);

        // An eclipse occurs only when the axis passes within u + 1.5433 of the centre; otherwise
        // the lunation gives none and null is returned.
        if (Math.abs(gamma) <= (u + 1.5433)) {
            int[] tmp = Utils.TimeOfGreatestEclipse(jedi, e, m_anomaly_1, m_anomaly_2, p1, a1, omega);
            int[] date = new int[]{tmp[0], tmp[1], tmp[2]};
            int[] clock = new int[]{tmp[3], tmp[4], tmp[5]};
            // gamma and u are passed on in the order the type and magnitude helpers use.
            return new EclipseActivity.SolarEclipseInfo(date, clock, gamma, u, new double[0]);
        } else {
            return null;
        }
    }

    /**
     * Returns the Sun's longitude in degrees, not reduced, with aberration and nutation applied.
     * It also stores s_anomaly in radians and c in degrees for getSun and the Moon series.
     */
    public final double sunLong() {
        s_anomaly = (35999.0503 * t + 357.5291 - 0.0001559 * t * t - 4.8e-07 * t * t * t) * (Math.PI / 180);
        //equation of centre
        c = (1.9146 - 0.004817 * t - 1.4e-05 * t * t) * Math.sin(s_anomaly);
        c = c + (0.019993 - t * 0.000101) * Math.sin(s_anomaly * 2.0);
        c = c + Math.sin(s_anomaly * 3.0) * 0.00029;
        //aberration and nutation
        double correction = -0.00569 - Math.sin((124.9 - 1934.134 * t + 0.002063 * t * t) * (Math.PI / 180)) * 0.0047785
                - Math.sin((72001.5377 * t + 201.11 + 0.00057 * t * t) * (Math.PI / 180)) * 0.0003667;
        return 36000.76983 * t + 280.46645 + 0.0003032 * t * t + c + correction;
    }

    /**
     * Holds only static helpers for the solar eclipse calculation.
     */
    public abstract static class Utils {
        public static double ToRadians(double degree) {
            return degree * (Math.PI / 180);
        }

        /**
         * Java's % keeps the sign of the dividend, so negatives are lifted once: -30 becomes 330,
         * and 725 becomes 5.
         */
        public static double ToReducedAngle(double degrees) {
            double angle = degrees % 360;
            return (angle < 0.0) ? (angle + 360) : angle;
        }

        /**
         * @param jedi        mean new moon (TT)
         * @param e           eccentricity factor
         * @param m_anomaly_1 moon's mean anomaly in radians
         * @param m_anomaly_2 sun's mean anomaly in radians
         * @param p1          moon's argument of latitude in radians
         * @param a1          planetary argument in radians
         * @param omega       longitude of the ascending node in radians
         * @return date and time {year, month, day, hour, minute, second} in UT
         */
        public static int[] TimeOfGreatestEclipse(double jedi, double e, double m_anomaly_1, double m_anomaly_2, double p1,
                                                  double a1, double omega) {
            // Corrections to the mean new moon, in days, weighted by the eccentricity factor
            // wherever the Sun's anomaly appears.
            double correction = -0.4075 * Math.sin(m_anomaly_1)
                    + 0.1721 * e * Math.sin(m_anomaly_2)
                    + 0.0161 * Math.sin(2 * m_anomaly_1)
                    - 0.0097 * Math.sin(2 * p1)
                    + 0.0073 * e * Math.sin(m_anomaly_1 - m_anomaly_2)
                    - 0.0050 * e * Math.sin(m_anomaly_1 + m_anomaly_2)
                    - 0.0023 * Math.sin(m_anomaly_1 - 2 * p1)
                    + 0.0021 * e * Math.sin(2 * m_anomaly_2)
                    + 0.0012 * Math.sin(m_anomaly_1 + 2 * p1)
                    + 0.0006 * e * Math.sin(2 * m_anomaly_1 + m_anomaly_2)
                    - 0.0004 * Math.sin(3 * m_anomaly_1)
                    - 0.0003 * e * Math.sin(m_anomaly_2 + 2 * p1)
                    + 0.0003 * Math.sin(a1);
            double e2 = e * 0.0002;
            int[] date = ICal.JD_to_gregorian(jedi
                    + (correction - Math.sin(m_anomaly_2 - 2 * p1) * e2 - e2 * Math.sin(2 * m_anomaly_1 - m_anomaly_2)
                    - Math.sin(omega) * 0.0002));
            //terrestrial time to UT
            return ICal.addTime(date, 0, 0, -(int) ToDeltaT(date[0]));
        }

        public static double ToDecimalYear(int[] time) {
            // Leap years divide by 366 and others by 365.2425: day 100 of a common year gives a
            // fraction of 0.2738.
            double daysInYear = new Calen().isAdLeapYear(time[0]) ? 366.0 : 365.2425;
            double fraction = new Calen().day_of_adyear(time[0], time[1], time[2]) / daysInYear;
            return time[0] + fraction;
        }

        /**
         * Delta T in seconds as a quadratic in years from 2000: 2000 gives 62.92 and 2020 gives
         * 62.92 + 6.443 + 2.236 = 71.60.
         */
        public static double ToDeltaT(int year) {
            double y = year - 2000;
            return 0.32217 * y + 62.92 + 0.005589 * y * y;
        }

        /**
         * gives magnitude of a solar eclipse
         *
         * @param y u, radius of the umbral cone
         * @param z gamma
         * @return the greatest magnitude
         */
        public static double ToGreatestMagnitude(double y, double z) {
            // With y = 1 and z = 0, the result is (1.5433 - 1)/0.5461 ≈ 0.9949.
            return (1.5433 + y - Math.abs(z)) / (0.5461 + 2 * y);
        }

        /**
         * @param y              gamma
         * @param z              u, radius of the umbral cone
         * @param withEnglish when true the Nepali name is followed by the English one
         * @return the eclipse type
         */
        public static String getSolarEclipseType(double y, double z, boolean... withEnglish) {
            // The label language comes from the static BsCalendar.isNepali flag unless withEnglish
            // asks for both names.
            boolean isNepali = BsCalendar.isNepali;
            String currentEclipseType = "";
            // Partial means the axis misses the Earth but the eclipse limit is still met; all
            // other cases are central and u decides the type.
            if (Math.abs(y) >= 0.9972 && Math.abs(y) <= 1.5433 + z) {
                //partialEclipse
                currentEclipseType = withEnglish.length > 0 && withEnglish[0] ? "खण्डग्रास (Partial)" : isNepali ? "खण्डग्रास" : "Partial";
            } else if (z < 0) {
                currentEclipseType = withEnglish.length > 0 && withEnglish[0] ? "खग्रास (Total)" : isNepali ? "खग्रास" : "Total";
            } else {
                // Small positive u is split by sqrt(1 - y²)·0.00464: y = 0.3 gives 0.00443, so u =
                // 0.002 is Hybrid and u = 0.0045 is Annular.
                if (z > 0.0047)
                    currentEclipseType = withEnglish.length > 0 && withEnglish[0] ? "वलयाकार (Annular)" : isNepali ? "वलयाकार" : "Annular";
                else if (z < (Math.sqrt(1 - y * y)) * 0.00464) {
                    //HybridEclipse
                    currentEclipseType = withEnglish.length > 0 && withEnglish[0] ? "मिश्रित (Hybrid)" : isNepali ? "मिश्रित" : "Hybrid";
                } else {
                    currentEclipseType = withEnglish.length > 0 && withEnglish[0] ? "वलयाकार (Annular)" : isNepali ? "वलयाकार" : "Annular";
                }
            }
            return currentEclipseType;
        }
    }
}
