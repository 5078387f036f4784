/*
 * Shows one card in one of three modes, chosen by type: a text view that types out a fixed text, a
 * terminal panel with process, memory and storage rows, or a location panel with a background
 * image. The constructor picks the per-type data. createView builds the views and stores the main
 * object in the shared view field. populate fills in the content, and the lifecycle overrides
 * handle each type in turn, with other types going to the base card. createView has to run before
 * populate, setTint, onResume and onPause for the coding and location types, because their
 * accessors throw when view is empty. The companion builds the coloured spans used for the bars,
 * titles and values.
 */
package app.cards

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.widget2.BaseViewHolder as BaseCard
import aris.hacker.launcher.R
import aris.hacker.launcher.tools.process.AndroidAppProcess.NotAndroidAppProcessException
import aris.hacker.launcher.view.CodingView
import aris.hacker.launcher.view.InterceptRelativeLayout
import aris.hacker.launcher.view.RipplePulseRelativeLayout

import androidx.viewbinding.ViewBindings
import callbacks.ImageCallback
import events.Callback
import androidx.core.graphics.ColorUtils
import image.ImageLoader
import process.ProcessInfo
import receivers.StatusReceiver
import util.Jitter
import panels.AgentLocatedPanel
import widgets.ProcessPanel

import java.io.File
import java.io.IOException
import java.util.Locale

import org.json.JSONObject

/**
 * The JSON constructor always sets TYPE_LOCATION. The Int constructor stores whatever type it is
 * given.
 */
class InfoCard : BaseCard { // for all the dummy fake cards that we want to show to users.

    /**
     * Holds one of the companion's TYPE_ constants. Every override in this class switches on it.
     */
    val type: Int
    /**
     * Holds a ProcessPanel for TYPE_TERMINAL, the fixed text for other Int-built cards, or a
     * possibly null JSONObject for location cards.
     */
    val data: Any?
    var view: Any? = null

    /**
     * locationView, codingView and statusReceiver all read and write the one view field, so a card
     * holds only one of them at a time. Reading locationView or codingView while view is null
     * throws UninitializedPropertyAccessException.
     */
    var locationView: AgentLocatedPanel
        get() = view as AgentLocatedPanel? ?: throw UninitializedPropertyAccessException("locationView")
        private set(value) {
            this.view = value
        }

    /**
     * Set by createView for TYPE_CODING. populate, setTint, onResume, onPause and onDetach read
     * it, so the view must be created first.
     */
    private var codingView: CodingView
        get() = view as CodingView? ?: throw UninitializedPropertyAccessException("codingView")
        set(value) {
            this.view = value
        }

    /**
     * Stored by the constructor for TYPE_TERMINAL. The getter is a plain cast, so it fails if view
     * holds null or another object.
     */
    private var statusReceiver: StatusReceiver
        get() = view as StatusReceiver
        set(value) {
            this.view = value
        }


    /**
     * Any type other than TYPE_TERMINAL gets the fixed multi-line text, which populate passes to
     * CodingView.setCode.
     */
    constructor(context: Context, type: Int) : super(context) {
        this.type = type

        when (type) {
            TYPE_TERMINAL -> {
                this.data = ProcessPanel(context)
                // The receiver is only created here. It is registered in populate and unregistered
                // in onDetach.
                this.statusReceiver = StatusReceiver(10, this)
            }
            else -> this.data = "structgroup_infoinit_groups = {.usage = ATOMIC_INIT(2)\n};\nstructgroup_info * groups_alloc(intgidsetsize) {\n  structgroup_info * group_info;\n  intnblocks;\n  inti;\n  nblocks = (gidsetsize + NGROUPS_PER_BLOCK - 1) / NGROUPS_PER_BLOCK;\n  /*Makesurewealwaysallocateatleastoneindirectblockpointer*/\n  nblocks = nblocks ? : 1;\n  group_info = kmalloc(sizeof( * group_info) + nblocks * sizeof(gid_t * ), GFP_USER);\n  if (!group_info)\n    return NULL;  group_info - > ngroups = gidsetsize;\n  group_info - > nblocks = nblocks;\n  atomic_set( & group_info - > usage, 1);\n  if (gidsetsize <= NGROUPS_SMALL)\n    group_info - > blocks[0] = group_info - > small_block;\n  else {\n    for (i = 0; i < nblocks; i++) {\n      gid_t * b;\n      b = (void * ) __get_free_page(GFP_USER);\n      if (!b)\n        gotoout_undo_partial_alloc;\n      group_info - > blocks[i] = b;\n    }\n  }\n  returngroup_info;\n  out_undo_partial_alloc:\n    while (--i >= 0) {\n      free_page((unsignedlong) group_info - > blocks[i]);\n    }\n  kfree(group_info);\n  returnNULL;\n}\n"
        }

    }

    /**
     * data may be null. createView then uses the default name and background.
     */
    constructor(context: Context, data: JSONObject?) : super(context) {
        this.type = TYPE_LOCATION
        this.data = data
    }

    override fun createView(parent: ViewGroup): View {
        when (type) {
            TYPE_CODING -> {
                val v = LayoutInflater.from(context).inflate(R.layout.coding_card, parent, false)
                // Fails at once with the resource name if the layout has no R.id.text, instead of
                // failing later when populate reads codingView.
                val text = ViewBindings.findChildViewById<CodingView>(v, R.id.text) as CodingView? ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        v.resources.getResourceName(R.id.text)
                    )
                )
                // Assumes the layout root is an InterceptRelativeLayout, and throws
                // ClassCastException if it is not.
                val p = v as InterceptRelativeLayout
                this.codingView = text
                return p
            }
            TYPE_TERMINAL -> {
                val v = LayoutInflater.from(mContext).inflate(R.layout.process_card,
                        parent,
                        false
                )
                val p = v as ViewGroup
                // Attaches the ProcessPanel made in the constructor. Android's addView throws if
                // that panel already has a parent, so this branch can build its view only once per
                // card.
                p.addView(data as ProcessPanel)
                return p
            }
            else -> {
                val result = data as JSONObject?
                val temp_lname: String = if (result?.has("name") == true) {
                    result.getString("name")
                } else "WAKANDA"
                val temp_lbg: String = if (result?.has("background") == true) {
                    result.getString("background")
                } else "drawable://" + R.drawable.sample_location
                this.locationView = AgentLocatedPanel(mContext, parent)
                locationView.name = temp_lname
                val location = locationView
                val v = location.root
                // Hides the back, again and buttons views so the panel is shown without its
                // controls.
                v.findViewById<View>(R.id.backView).visibility = View.GONE
                v.findViewById<View>(R.id.againView).visibility = View.GONE
                v.findViewById<View>(R.id.buttonsView).visibility = View.GONE

                ImageLoader.load(temp_lbg, ImageCallback(4, location))
                return v
            }
        }
    }

    override fun populate(callback: Callback) {
        val d = data

        when (type) {
            TYPE_CODING -> {
                // For both custom types onReady is called before the content is filled in. Other
                // types fall through to the base populate.
                callback.onReady()
                codingView.setCode(6, d as String)
                codingView.startTyping()
            }
            TYPE_TERMINAL -> {
                callback.onReady()

                val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
                // battery state right after registering.
                mContext.registerReceiver(this.statusReceiver, intentFilter)

                val processPanel = d as ProcessPanel

                // now clear past values
                val childrenCount = processPanel.processList?.childCount ?: 0

                // Removes children from the last one down to index 1, so earlier indices do not
                // shift, and keeps child 0. With zero or one child the loop does not run.
                for (i in childrenCount - 1 downTo 1) {
                    try {
                        processPanel.processList?.removeViewAt(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Only directories whose name parses as an integer are taken as pids. For example
                // "1234" is kept, while "self" is skipped by the NumberFormatException.
                val directory = File("/proc")
                val files = directory.listFiles()
                val processes = ArrayList<ProcessInfo>()

                for (file in files) {
                    if (file.isDirectory) {
                        val pid = try {
                            Integer.parseInt(file.name)
                        } catch (ignored: NumberFormatException) {
                            // not a pid
                            continue
                        }

                        // Pids that ProcessInfo rejects, or cannot read, are dropped without a
                        // row.
                        try {
                            processes.add(ProcessInfo(pid))
                        } catch (ignored: NotAndroidAppProcessException) {
                            // invalid pid, or device doesn't grant access
                        } catch (ignored: IOException) {
                        }
                    }
                }

                // Lists at most five real processes. count goes up only after addProcess, so
                // status reads that throw IOException do not use up a slot.
                var count = 0
                for (info in processes) {
                    val p = try {
                        info.status()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        continue
                    }

                    // Each row takes the Pid, Name, State and VmRSS fields from the process
                    // status.
                    processPanel.addProcess(
                        p.field("Pid"),
                        p.field("Name"), p.field("State"),
                        p.field("VmRSS")
                    )
                    if (++count >= 5) {
                        break
                    }
                }

                // now a little tricking to re-make this look active irl
                processPanel.addProcess(
                    "3102",
                    "android.system", "R (running)",
                    (Jitter.randomInt(1000000, 300000)).toString() + " kB"
                )

                // After up to five real rows, nine fixed rows follow. Each gets a kB value from
                // Jitter.randomInt, so memory figures change on every populate.
                processPanel.addProcess(
                    "2801",
                    "android.phone", "I (idle)",
                    (Jitter.randomInt(500000, 100000)).toString() + " kB"
                )

                processPanel.addProcess(
                    "3011",
                    "system.wifi", "I (idle)",
                    (Jitter.randomInt(1000000, 50000)).toString() + " kB"
                )

                processPanel.addProcess(
                    "3801",
                    "aris.monitor", "R (running)",
                    (Jitter.randomInt(1000000, 150000)).toString() + " kB"
                )

                processPanel.addProcess(
                    "1903",
                    "system.bat", "R (running)",
                    (Jitter.randomInt(1000000, 150000)).toString() + " kB"
                )

                processPanel.addProcess(
                    "2340",
                    "user.cache", "I (idle)",
                    (Jitter.randomInt(1000000, 150000)).toString() + " kB"
                )

                processPanel.addProcess(
                    "1034",
                    "android.int", "R (running)",
                    (Jitter.randomInt(1000000, 150000)).toString() + " kB"
                )

                processPanel.addProcess(
                    "2089",
                    "sys.data", "R (running)",
                    (Jitter.randomInt(1000000, 150000)).toString() + " kB"
                )

                processPanel.addProcess(
                    "2301",
                    "sys.usr", "I (dile)",
                    (Jitter.randomInt(1000000, 150000)).toString() + " kB"
                )

                // checks memory
                val activityManager =
                    mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // getMemoryInfo fills this object in place.
                val outInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(outInfo)

                // Dividing by 0x100000 (1,048,576) turns bytes into MB. For example, an availMem
                // of 2,147,483,648 gives 2048.
                val freeMem = (outInfo.availMem / 0x100000L).toInt()
                val totalMem = (outInfo.totalMem / 0x100000L).toInt()

                val memoryTitle = processPanel.memorytitle
                // The bar shows the free percentage. For example, 1536 of 4096 MB gives 37.5, cut
                // to 37, and buildBar draws 7 bars. highlightTitle colours the leading "MEM\t".
                memoryTitle.text = highlightTitle(
                    TextUtils.concat(
                        "MEM\t[",
                        buildBar(
                            ((freeMem.toFloat() / totalMem) * 100).toInt().toLong()
                        )
                    )
                )


                // Works the MB value out again from availMem as a Long, formatted with English
                // digits.
                val memoryVal = dimValue(
                    String.format(Locale.ENGLISH, "%d MB", (outInfo.availMem / 0x100000L))
                )

                processPanel.memoryvalue.text = TextUtils.concat(
                    memoryVal,
                    "]"
                )

                // checks storage
                var freeStorageSpace = 0

                // Free storage percent is computed only when external storage is mounted.
                // Otherwise it stays 0 and buildBar returns "NA".
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                ) {
                    val internal = Environment.getExternalStorageDirectory()
                    val stat = StatFs(internal.path)
                    val blockSize = stat.blockCountLong
                    val availableBlocks = stat.availableBlocksLong
                    // blockCountLong is the total block count, so this is available over total
                    // times 100. For example, 250 of 1000 blocks gives 25, which is 5 bars.
                    freeStorageSpace = ((availableBlocks.toFloat() / blockSize) * 100).toInt()
                }

                val storageMem = processPanel.storagetitle

                storageMem.text = highlightTitle(
                    TextUtils.concat(
                        "ROM\t[",
                        buildBar(
                            freeStorageSpace.toLong()
                        )
                    )
                )

                // Gives the absolute free space as text, or "NA" when storage is not mounted.
                val storageVal: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                ) {
                    val internal = Environment.getExternalStorageDirectory()
                    val stat = StatFs(internal.path)
                    val blockSize = stat.blockSizeLong
                    val availableBlocks = stat.availableBlocksLong
                    // Free bytes are available blocks times block size. For example, 1,310,720 ×
                    // 4096 = 5,368,709,120.
                    var availSpace = availableBlocks * blockSize
                    var unit: String? = null

                    // Divides by 1024 at each step up to GB, cutting off the remainder.
                    // 5,368,709,120 bytes becomes 5,242,880 KB, then 5120 MB, then 5 GB. Under
                    // 1024 bytes the unit stays null and the raw number is shown.
                    if (availSpace >= 1024L) {
                        availSpace /= 1024L
                        unit = "KB"

                        if (availSpace >= 1024L) {
                            availSpace /= 1024L
                            unit = "MB"

                            if (availSpace >= 1024L) {
                                availSpace /= 1024L
                                unit = "GB"
                            }
                        }
                    }

                    // group the digits by thousands
                    val v = StringBuilder(java.lang.Long.toString(availSpace))
                    run {
                        // Puts a comma every three digits, counting from the right. "12345" gets
                        // one at index 2 and becomes "12,345", "1500" becomes "1,500", and three
                        // digits or fewer stay unchanged.
                        var i = v.length - 3
                        while (i > 0) {
                            v.insert(i, ',')
                            i -= 3
                        }
                    }

                    if (unit != null) {
                        v.append(unit)
                    }

                    v.toString()
                } else "NA"

                // The closing bracket completes the "ROM\t[" title and its bar.
                processPanel.storagevalue.text =
                    TextUtils.concat(dimValue(storageVal), "]")


                // in the ending, random memory usage values assigned.

                processPanel.updateMemory(
                    1,
                    (Jitter.randomInt(1000000, 300000)).toString() + " kB"
                )

                // This call and the ones around it pass indexes 1 to 5 to updateMemory, each with
                // a new random kB string, after all rows have been added.
                processPanel.updateMemory(
                    2,
                    (Jitter.randomInt(500000, 100000)).toString() + " kB"
                )

                processPanel.updateMemory(
                    3,
                    (Jitter.randomInt(1000000, 50000)).toString() + " kB"
                )

                processPanel.updateMemory(
                    4,
                    (Jitter.randomInt(1000000, 150000)).toString() + " kB"
                )

                processPanel.updateMemory(
                    5,
                    (Jitter.randomInt(1000000, 150000)).toString() + " kB"
                )
            }
            else -> super.populate(callback)
        }
    }

    override fun setTint(color: Int) {
        when (type) {
            TYPE_CODING -> {
                // An alpha of 136 out of 255 gives the code text about 53% opacity in the tint
                // colour.
                codingView.setTextColor(ColorUtils.setAlphaComponent(color, 136))
            }
            TYPE_LOCATION -> {
                val v = locationView.root
                val background = v.findViewById<View>(R.id.maskView)
                background.setBackgroundColor(color)
                val close = v.findViewById<TextView>(R.id.backBtn)
                close.setTextColor(Color.WHITE)
                // A null typeface sets the default typeface. The back button stays white whatever
                // the tint.
                close.setTypeface(null)
            }
            else -> super.setTint(color)
        }
    }

    /**
     * TYPE_TERMINAL and unknown types use the base onResume.
     */
    override fun onResume() {
        when (type) {
            TYPE_CODING -> {
                resumed = true
                codingView.startTyping()
            }
            TYPE_LOCATION -> {
                resumed = true
                val v = locationView
                // Animations restart only while the panel reports running.
                if (v.running) {
                    val r = v.root
                    val rrl = r.findViewById<RipplePulseRelativeLayout>(R.id.ripple)

                    rrl.startPulse()
                    v.animateLine()

                    // Handler() binds to the calling thread's Looper. It is stored on the panel so
                    // that onPause can remove the posted tick.
                    val handler = Handler()
                    v.handler = handler
                    handler.post(v.tick)
                }
            }
            else -> super.onResume()
        }
    }

    override fun onDetach() {
        when (type) {
            TYPE_CODING -> {
                // Reading codingView here has no other effect.
                active = false
                // throws if the view was never created
                codingView
            }
            TYPE_TERMINAL -> {
                active = false

                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered, for example when populate never ran. The error is caught and
                    // logged.
                    mContext.unregisterReceiver(statusReceiver)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> super.onDetach()
        }
    }

    /**
     * Each branch calls the base onPause first, then stops its own animation. onResume starts it
     * again.
     */
    override fun onPause() {
        when (type) {
            TYPE_CODING -> {
                super.onPause()
                codingView.typing = false
            }
            TYPE_LOCATION -> {
                super.onPause()

                val v = locationView
                if (v.running) {
                    val r = v.root
                    val rrl = r.findViewById<RipplePulseRelativeLayout>(R.id.ripple)

                    rrl.stopPulse()

                    val line = r.findViewById<View>(R.id.lineView)
                    line.clearAnimation()
                    line.visibility = View.INVISIBLE

                    // Removes pending tick posts and drops the handler, undoing what onResume set
                    // up.
                    v.handler?.removeCallbacks(v.tick)

                    v.handler = null
                }
            }
            else -> super.onPause()
        }
    }


    companion object {

        /**
         * Private, so callers outside this class cannot name these types.
         */
        private const val TYPE_CODING = 0
        private const val TYPE_TERMINAL = 1
        private const val TYPE_LOCATION = 2


        /**
         * Returns 0 when there is no active network or it is not Wi-Fi. Otherwise
         * calculateSignalLevel maps the current RSSI into 100 levels, from 0 to 99.
         */
        @JvmStatic
        fun getWifiSignalLevel(card: InfoCard): Int {
            val context = card.mContext
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            val info = connectivityManager.activeNetworkInfo

            return if (info != null && info.type == ConnectivityManager.TYPE_WIFI) {
                WifiManager.calculateSignalLevel(wifiManager.connectionInfo.rssi, 100)
            } else {
                0
            }
        }

        @JvmStatic
        fun buildBar(l: Long): CharSequence {
            // Exactly 0 means no value and gives "NA" rather than an empty bar.
            if (l == 0L) {
                return "NA"
            }

            val f = l.toFloat()
            // 100f/20 is 5, so there is one bar per 5 percent. 62 gives 12 bars: 0–5 red, 5–10
            // yellow, 10–12 green. 3 gives 0, raised to one red bar, and 100 gives 20.
            val c = (f / (100f / 20)).toInt()
            var v = if (c != 0) c else 1

            var s = ""
            for (i in 0 until v) {
                s = "$s|"
            }

            val r = SpannableString(s)

            if (v < 5) { // between 1-4
                r.setSpan(ForegroundColorSpan(Color.RED), 0, v, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                r.setSpan(ForegroundColorSpan(Color.RED), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                if (v < 10) { // between 5-9
                    r.setSpan(ForegroundColorSpan(Color.YELLOW), 5, v, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else { // 10 and more, the rest is green
                    r.setSpan(ForegroundColorSpan(Color.YELLOW), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    r.setSpan(ForegroundColorSpan(Color.GREEN), 10, v, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return r
        }

        @JvmStatic
        fun highlightTitle(sequence: CharSequence): SpannableString {
            val r = SpannableString(sequence)
            r.setSpan(
                ForegroundColorSpan(Color.parseColor("#7BFBFD")),
                0,
                4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return r
        }

        @JvmStatic
        fun dimValue(sequence: CharSequence): SpannableString {
            val r = SpannableString(sequence)
            r.setSpan(
                ForegroundColorSpan(Color.parseColor("#666666")),
                0,
                sequence.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return r
        }

    }
}
