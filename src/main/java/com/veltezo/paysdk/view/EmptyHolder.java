/*
 * Empty package-private class with no members and no behaviour.
 */
package com.veltezo.paysdk.view;

class EmptyHolder {
}
