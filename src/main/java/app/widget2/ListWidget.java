/*
 * Builds a list widget. The constructor reads a text size and a "code" string from the widget
 * config, sets fixed tuning values, and creates the adapter, handler and refresh runnable.
 * createView makes a fresh coroutine job, inflates the list layout, wires the RecyclerView to the
 * adapter, and launches an item-loading coroutine on the main dispatcher. start runs the refresh
 * runnable at once. stop and cancel both remove its pending posts from the handler, and cancel
 * also cancels the job. The running flag and context are inherited from BaseViewHolder.
 */
package app.widget2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import adapter.WidgetAdapter;
import coroutines.CoroutineUtils;
import aris.hacker.launcher.R;
import handlers.ItemClickHandler;
import model.WidgetMeta;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aris.hacker.launcher.view.InterceptRelativeLayout;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List widget that shows a RecyclerView of command items and refreshes them through refreshTask on
 * handler. The job field stays null until createView runs, so getCoroutineContext() called
 * earlier fails on the null job.
 */
public final class ListWidget extends BaseViewHolder implements CoroutineScope {
    /**
     * Built once in the constructor and attached to the RecyclerView in createView, so every view
     * created by this widget shares the same adapter instance.
     */
    public final WidgetAdapter adapter;
    /**
     * Holds either the config's "code" string or, when that key is absent, the built-in multi-line
     * fallback text, so it is never null.
     */
    public final String config;
    public final Handler handler;
    /**
     * Replaced by a new job on each createView call; cancel() cancels whichever job is current at
     * that moment.
     */
    public Job job;
    /**
     * Starts as an empty list, so code that reads it before any load sees zero items rather than
     * null.
     */
    public List items;
    /**
     * Assigned in createView and null until then.
     */
    public RecyclerView recyclerView;
    public final RefreshRunnable refreshTask;
    /**
     * -1 as an ARGB int is opaque white, which stays in effect until setColor replaces it.
     */
    public int itemTextColor;
    public final float textSize;
    public int prefetchCount;
    public final int cacheSize;
    public final long timeoutMillis;

    public ListWidget(Context context, WidgetMeta metaWidget) throws JSONException {
        super(context, metaWidget);
        JSONObject configs = metaWidget.configs;
        Float textSize = 3f;
        // getInt coerces numbers and truncates fractions, so a config value of 14.5 gives 14f. A
        // non-numeric value throws JSONException out of the constructor. With no configs object or
        // no key, the size stays 3f.
        this.textSize = configs != null && configs.has("textSize")
                ? (float) configs.getInt("textSize")
                : textSize;

        String configStr = null;
        // A missing configs object and a missing key both yield null here, and null selects the
        // fallback text below.
        String configValue = (configs != null && configs.has("code"))
                ? configs.getString("code")
                : null;
        // Text shown when the widget config has no "code" entry
        configStr = (configValue != null)
                ? configValue
                : "\tinclude mime.types;\n" +
                "\tdefault_type application/octet-stream;\n" +
                "\taccess_log /var/log/nginx/access.log;\n" +
                "\terror_log /var/log/nginx/error.log warn;\n" +
                "\tssl_session_timeout 1d;\n" +
                "\tssl_session_cache shared:SSL:10m;\n" +
                "\tssl_session_tickets off;\n" +
                "\tssl_dhparam /etc/nginx/dhparam.pem;\n" +
                "\tssl_protocols TLSv1.2 TLSv1.3;\n" +
                "\tssl_ciphers ECDHE-ECDSA-AES128-GCM-SHA256:\n" +
                "ECDHE-RSA-AES128-GCM-SHA256:ECDHE-ECDSA-AES256-GCM-SHA384:\n" +
                "ECDHE-RSA-AES256-GCM-SHA384:ECDHE-ECDSA-CHACHA20-POLY1305:\n" +
                "ECDHE-RSA-CHACHA20-POLY1305:DHE-RSA-AES128-GCM-SHA256:DHE-RSA-AES256-GCM-SHA384;\n" +
                "\tssl_stapling on;\n" +
                "\tssl_stapling_verify on;\n" +
                "\tresolver 1.1.1.1 1.0.0.1 8.8.8.8 8.8.4.4 208.67.222.222 208.67.220.220 valid=60s;\n" +
                "\tresolver_timeout 2s;\n" +
                "\tinclude /etc/nginx/conf.d/*.conf;\n" +
                "\tinclude /etc/nginx/sites-enabled/*;\n" + "\n" +
                "server {\n" + "\tlisten 443 ssl http2;\n" + "\tlisten [::]:443 ssl http2;\n" + "\tserver_name example.com;\n" + "\tset $base /var/www/example.com;\n" + "\troot $base/public;\n" + "\treturn 301 https://example.com$request_uri;\n" +
                "vm_page_bootstrap: 987323 free pages and 53061 wired pages\n" + "kext submap [0xffffff7f8072e000 - 0xffffff8000000000], kernel text [0xffffff8000200000 - 0xffffff800072e000]\n" + "zone leak detection enabled\n" + "standard timeslicing quantum is 10000 us\n" + "mig_table_max_displ = 72\n" + "TSC Deadline Timer supported and enabled\n" + "eDEXACPICPU: ProcessorId=1 LocalApicId=0 Enabled\n" + "eDEXACPICPU: ProcessorId=2 LocalApicId=2 Enabled\n" + "eDEXACPICPU: ProcessorId=3 LocalApicId=1 Enabled\n" + "eDEXACPICPU: ProcessorId=4 LocalApicId=3 Enabled\n" + "eDEXACPICPU: ProcessorId=5 LocalApicId=255 Disabled\n" + "eDEXACPICPU: ProcessorId=6 LocalApicId=255 Disabled\n" + "eDEXACPICPU: ProcessorId=7 LocalApicId=255 Disabled\n" + "eDEXACPICPU: ProcessorId=8 LocalApicId=255 Disabled\n" + "calling mpo_policy_init for TMSafetyNet\n" + "Security policy loaded: Safety net for Rollback (TMSafetyNet)\n" + "calling mpo_policy_init for Sandbox\n" + "Security policy loaded: Seatbelt sandbox policy (Sandbox)\n" + "calling mpo_policy_init for Quarantine\n" + "Security policy loaded: Quarantine policy (Quarantine)\n" + "Copyright (c) 1982, 1986, 1989, 1991, 1993, 2015\n" + "The Regents of the University of Adelaide. All rights reserved.\n" + "\n" + "HN_ Framework successfully initialized\n" + "using 16384 buffer headers and 10240 cluster IO buffer headers\n" + "IOAPIC: Version 0x20 Vectors 64:87\n" + "ACPI: System State [S0 S3 S4 S5] (S3)\n" + "PFM64 0xf10000000, 0xf0000000\n" + "[ PCI configuration begin ]\n" + "eDEXIntelCPUPowerManagement: Turbo Ratios 0046\n" + "eDEXIntelCPUPowerManagement: (built 13:08:12 Jun 18 2011) initialization complete\n" + "console relocated to 0xf10000000\n" + "PCI configuration changed (bridge=16 device=4 cardbus=0)\n" + "[ PCI configuration end, bridges 12 devices 16 ]\n" + "mbinit: done [64 MB total pool size, (42/21) split]\n" + "Pthread support ABORTS when sync kernel primitives misused\n" + "com.eDEX.eDEXFSCompressionTypeZlib kmod start\n" + "com.eDEX.eDEXTrololoBootScreen kmod start\n" + "com.eDEX.eDEXFSCompressionTypeZlib load succeeded\n" + "com.eDEX.eDEXFSCompressionTypeDataless load succeeded\n" + "\n" + "eDEXIntelCPUPowerManagementClient: ready\n" + "BTCOEXIST off\n" + "wl0: Broadcom BCM4331 802.11 Wireless Controller\n" + "5.100.98.75\n" + "\n" + "FireWire (OHCI) Lucent ID 5901 built-in now active, GUID c82a14fffee4a086; max speed s800.\n" + "rooting via boot-uuid from /chosen: F5670083-AC74-33D3-8361-AC1977EE4AA2\n" + "Waiting on &lt;dict ID=&quot;0&quot;&gt;&lt;key&gt;IOProviderClass&lt;/key&gt;&lt;string ID=&quot;1&quot;&gt;\n" + "IOResources&lt;/string&gt;&lt;key&gt;IOResourceMatch&lt;/key&gt;&lt;string ID=&quot;2&quot;&gt;boot-uuid-media&lt;/string&gt;&lt;/dict&gt;\n" + "Got boot device = IOService:/eDEXACPIPlatformExpert/PCI0@0/eDEXACPIPCI/SATA@1F,2/\n" + "eDEXIntelPchSeriesAHCI/PRT0@0/IOAHCIDevice@0/eDEXAHCIDiskDriver/JaneI@sTheBestDriverIOAHCIBlockStorageDevice/IOBlockStorageDriver/\n" + "eDEX SSD TS128C Media/IOGUIDPartitionScheme/Customer@2\n" + "BSD root: disk0s2, major 14, minor 2\n" + "Kernel is LP64\n" + "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" + "IOThunderboltSwitch::i2cWriteDWord - status = 0x00000000\n" + "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" + "IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" + "eDEXUSBMultitouchDriver::checkStatus - received Status Packet, Payload 2: device was reinitialized\n" + "QuinnIsAScrub::checkstatus - true, Quinn::Scrub\n" + "[IOBluetoothHCIController::setConfigState] calling registerService\n" + "AirPort_Brcm4331: Ethernet address e4:ce:8f:46:18:d2\n" + "IO80211Controller::dataLinkLayerAttachComplete():  adding eDEXEFINVRAM notification\n" + "IO80211Interface::efiNVRAMPublished():\n" + "Created virtif 0xffffff800c32ee00 p2p0\n" + "BCM5701Enet: Ethernet address c8:2a:14:57:a4:7a\n" + "Previous Shutdown Cause: 3\n" + "NTFS driver 3.8 [Flags: R/W].\n" + "NTFS volume name BOOTCAMP, version 3.1.\n" + "DSMOS has arrived\n" + "en1: 802.11d country code set to &#039;US&#039;.\n" + "en1: Supported channels 1 2 3 4 5 6 7 8 9 10 11 36 40 44 48 52 56 60 64 100 104 108 112 116 120 124 128 132 136 140 149 153 157 161 165\n" + "user_example\n" + "MacAuthEvent en1   Auth result for: 00:60:64:1e:e9:e4  MAC AUTH succeeded\n" + "MacAuthEvent en1   Auth result for: 00:60:64:1e:e9:e4 Unsolicited  Auth\n" + "wlEvent: en1 en1 Link UP\n" + "AirPort: Link Up on en1\n" + "en1: BSSID changed to 00:60:64:1e:e9:e4\n" + "virtual bool IOHIDEventSystemUserClient::initWithTask(task*, void*, UInt32):\n" + "Client task not privileged to open IOHIDSystem for mapping memory (e00002c1)\n" + "vm_page_bootstrap: 987323 free pages and 53061 wired pages\n" + "kext submap [0xffffff7f8072e000 - 0xffffff8000000000], kernel text [0xffffff8000200000 - 0xffffff800072e000]\n" + "zone leak detection enabled\n" + "standard timeslicing quantum is 10000 us\n" + "mig_table_max_displ = 72\n" + "TSC Deadline Timer supported and enabled\n" + "eDEXACPICPU: ProcessorId=1 LocalApicId=0 Enabled\n" + "eDEXACPICPU: ProcessorId=2 LocalApicId=2 Enabled\n" + "eDEXACPICPU: ProcessorId=3 LocalApicId=1 Enabled\n" + "eDEXACPICPU: ProcessorId=4 LocalApicId=3 Enabled\n" + "eDEXACPICPU: ProcessorId=5 LocalApicId=255 Disabled\n" + "eDEXACPICPU: ProcessorId=6 LocalApicId=255 Disabled\n" + "eDEXACPICPU: ProcessorId=7 LocalApicId=255 Disabled\n" + "eDEXACPICPU: ProcessorId=8 LocalApicId=255 Disabled\n" + "calling mpo_policy_init for TMSafetyNet\n" + "Security policy loaded: Safety net for Rollback (TMSafetyNet)\n" + "calling mpo_policy_init for Sandbox\n" + "Security policy loaded: Seatbelt sandbox policy (Sandbox)\n" + "calling mpo_policy_init for Quarantine\n" + "Security policy loaded: Quarantine policy (Quarantine)\n" + "Copyright (c) 1982, 1986, 1989, 1991, 1993, 2015\n" + "The Regents of the University of Adelaide. All rights reserved.\n" + "\n" + "HN_ Framework successfully initialized\n" + "using 16384 buffer headers and 10240 cluster IO buffer headers\n" + "IOAPIC: Version 0x20 Vectors 64:87\n" + "ACPI: System State [S0 S3 S4 S5] (S3)\n" + "PFM64 0xf10000000, 0xf0000000\n" + "[ PCI configuration begin ]\n" + "eDEXIntelCPUPowerManagement: Turbo Ratios 0046\n" + "eDEXIntelCPUPowerManagement: (built 13:08:12 Jun 18 2011) initialization complete\n" + "console relocated to 0xf10000000\n" + "PCI configuration changed (bridge=16 device=4 cardbus=0)\n" + "[ PCI configuration end, bridges 12 devices 16 ]\n" + "mbinit: done [64 MB total pool size, (42/21) split]\n" + "Pthread support ABORTS when sync kernel primitives misused\n" + "com.eDEX.eDEXFSCompressionTypeZlib kmod start\n" + "com.eDEX.eDEXTrololoBootScreen kmod start\n" + "com.eDEX.eDEXFSCompressionTypeZlib load succeeded\n" + "com.eDEX.eDEXFSCompressionTypeDataless load succeeded\n" + "\n" + "eDEXIntelCPUPowerManagementClient: ready\n" + "BTCOEXIST off\n" + "wl0: Broadcom BCM4331 802.11 Wireless Controller\n" + "5.100.98.75\n" + "\n" + "FireWire (OHCI) Lucent ID 5901 built-in now active, GUID c82a14fffee4a086; max speed s800.\n" + "rooting via boot-uuid from /chosen: F5670083-AC74-33D3-8361-AC1977EE4AA2\n" + "Waiting on &lt;dict ID=&quot;0&quot;&gt;&lt;key&gt;IOProviderClass&lt;/key&gt;&lt;string ID=&quot;1&quot;&gt;\n" + "IOResources&lt;/string&gt;&lt;key&gt;IOResourceMatch&lt;/key&gt;&lt;string ID=&quot;2&quot;&gt;boot-uuid-media&lt;/string&gt;&lt;/dict&gt;\n" + "Got boot device = IOService:/eDEXACPIPlatformExpert/PCI0@0/eDEXACPIPCI/SATA@1F,2/\n" + "eDEXIntelPchSeriesAHCI/PRT0@0/IOAHCIDevice@0/eDEXAHCIDiskDriver/JaneI@sTheBestDriverIOAHCIBlockStorageDevice/IOBlockStorageDriver/\n" + "eDEX SSD TS128C Media/IOGUIDPartitionScheme/Customer@2\n" + "BSD root: disk0s2, major 14, minor 2\n" + "Kernel is LP64\n";

        this.config = (configValue != null)
                ? configValue
                : configStr;

        this.items = CollectionsKt.emptyList();

        this.itemTextColor = -1;

        // These three values are fixed and never read from the config; cacheSize equals the 30
        // that createView passes to setItemViewCacheSize.
        this.cacheSize = 30;

        this.timeoutMillis = 80L;

        this.prefetchCount = 30;

        // The no-argument Handler binds to the Looper of the constructing thread. The widget must
        // therefore be built on a thread that has one, and posts of refreshTask then run on that
        // thread.
        this.handler = new Handler();

        // Rows inflate from the item_command layout, and the click handler receives a reference to
        // this widget.
        this.adapter = new WidgetAdapter(
                R.layout.item_command,
                new ItemClickHandler(4, this));

        // Created once and reused, so that stop and cancel can remove its pending posts by
        // instance identity.
        this.refreshTask = new RefreshRunnable(0, this);
    }

    @Override
    public final void setColor(int color) {
        // The colour value is stored as-is in itemTextColor. No view is recoloured here.
        this.itemTextColor = color;
    }

    @Override
    public final void stop() {
        this.running = false;
        // removeCallbacks drops every queued post of this same runnable instance, so no refresh
        // queued before stop fires afterwards.
        this.handler.removeCallbacks(this.refreshTask);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        // Combining the job with the main dispatcher makes coroutines launched in this scope run
        // on the main thread and end when the job is cancelled.
        return this.job.plus(Dispatchers.getMain());
    }

    @Override
    public final void start() {
        this.running = true;
        // running is already true during this first refresh. run() executes synchronously on the
        // calling thread, so the refresh happens now instead of after a handler post.
        this.refreshTask.run();
    }

    @Override
    public final void startAnimation(Function0 callback) {
        // Nothing is animated here: the callback runs at once, on the caller's thread, before this
        // method returns.
        callback.invoke();
    }

    @Override
    public final void cancel() {
        // Cancelling the job stops coroutines launched in this scope, including the item load
        // started in createView. Unlike stop, this leaves running unchanged.
        this.job.cancel(null);
        this.handler.removeCallbacks(this.refreshTask);
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        // Each call gets its own job. It must be assigned before the launch below, which reads it
        // through getCoroutineContext.
        this.job = CoroutineUtils.newJob();
        // With attachToRoot false, the parent only supplies layout params, and the caller attaches
        // the returned view.
        View view = LayoutInflater.from(this.context).inflate(R.layout.widget_list, viewGroup, false);
        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list_view);
        // A layout without list_view fails immediately, with the resource name in the message,
        // instead of causing a later null dereference.
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.list_view)));
        } else {
            RecyclerView recyclerView = listView;
            // The layout root must be an InterceptRelativeLayout or this cast throws
            // ClassCastException; this root is the view returned.
            InterceptRelativeLayout binding = (InterceptRelativeLayout) view;
            this.recyclerView = recyclerView;
            // Keeps up to 30 off-screen row views for reuse, the same number held in cacheSize.
            recyclerView.setItemViewCacheSize(30);
            Context layoutContext = recyclerView.getContext();
            // A LinearLayoutManager built this way lays rows out vertically, top to bottom.
            recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
            recyclerView.setAdapter(this.adapter);
            // Launched last, after the job is set and the adapter is attached; it runs on the
            // main-dispatched scope, and cancel() stops it through the job.
            CoroutineUtils.launch(this, null, new LoadItemsJob(this, null), 3);
            return binding;
        }
    }
}
