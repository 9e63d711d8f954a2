/*
 * Keeps a process-wide list of stat registers searched by module and monitor point. On a miss it
 * initializes MonitorSupport, loads the register there and caches it if one is found. add puts a
 * register at the end, first removing any equal entry.
 */
package app.monitor.register;

import app.monitor.core.MonitorSupport;

import java.util.ArrayList;
import java.util.List;

public final class RegisterCache {
    public static RegisterCache instance;
    public List<StatRegister> registers;

    public RegisterCache(int i) {
        this.registers = new ArrayList(3);
    }

    public static RegisterCache getInstance() {
        if (instance == null) {
            instance = new RegisterCache(3);
        }
        return instance;
    }

    public final void add(StatRegister statRegister) {
        // Removing the equal entry first means the newly given object replaces the old one;
        // equality covers tag, module and monitor point.
        if (this.registers.contains(statRegister)) {
            this.registers.remove(statRegister);
        }
        this.registers.add(statRegister);
    }

    /**
     * Matches on module and monitor point only, ignoring tag, and returns the first match in list
     * order; a null module or monitor point returns null without loading.
     */
    public final StatRegister findOrCreate(String module, String monitorPoint) {
        if (module == null || monitorPoint == null || this.registers == null) {
            return null;
        }
        int size = this.registers.size();
        for (int i = 0; i < size; i++) {
            StatRegister statRegister = this.registers.get(i);
            if (statRegister != null && statRegister.getModule().equals(module) && statRegister.getMonitorPoint().equals(monitorPoint)) {
                return statRegister;
            }
        }
        MonitorSupport.ensureInitialized();
        StatRegister loaded = MonitorSupport.loadRegister(module, monitorPoint);
        // A failed load is not cached, so the next call for the same pair tries the load again.
        if (loaded == null) {
            return loaded;
        }
        this.registers.add(loaded);
        return loaded;
    }
}
