/*
 * Serializable holder for a single TestInterface callback that receives a clicked view and its
 * position; the callback is read back through the getter.
 */
package google.architecture.sort;

import android.view.View;

import java.io.Serializable;

public class Test implements Serializable {

    public TestInterface getTestInterface() {
        return testInterface;
    }

    /**
     * Returns this so creation and setting can be chained.
     */
    public Test setTestInterface(TestInterface testInterface) {
        this.testInterface = testInterface;
        return this;
    }

    private TestInterface testInterface;

    public interface TestInterface {
        void onTest(View view, int position);
    }
}
