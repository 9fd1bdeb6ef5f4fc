/*
 * Lets an implementer be told which BaseFragemnt is now selected.
 */
package cn.sollarix.device.config.inter;

import cn.sollarix.device.config.fragment.BaseFragemnt;

public interface BackHandledInterface {
    public abstract void setSelectedFragment(BaseFragemnt selectedFragment);
}
